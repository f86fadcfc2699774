/*
 * Exercises LoadImage, the saved-images viewer, using real image files written by ImageIO into the
 * app-name folder on external storage. One test checks several things. Only image files are
 * listed, newest modification time first, and the newest is shown large. Sharing sends a content
 * Uri for the selected file. The other test checks that a missing folder, or a plain file in its
 * place, yields an empty strip and no share intent.
 */
package com.talvorix.photoframes

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.Gallery
import android.widget.ImageView
import com.allah.AllahMuhhamadphotoframes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoadImageTest {
    /**
     * Writes a width by 10 image; the width identifies the file later, and the modification time
     * sets its place in the list.
     */
    private fun image(folder: File, name: String, width: Int, modified: Long): File {
        val file = File(folder, name)
        // The format follows the name: png for .png names, jpg for all others.
        ImageIO.write(BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), if (name.endsWith("png")) "png" else "jpg", file)
        file.setLastModified(modified)
        return file
    }

    private fun shownWidth(view: ImageView) = (view.drawable as BitmapDrawable).bitmap.width

    @Test
    fun savedImagesShowNewestFirstAndShareTheSelectedOne() {
        // FileProvider caches its roots statically; drop the external root of an earlier test
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        val folder = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
        folder.mkdirs()
        val older = image(folder, "1000.jpg", 11, 1_000_000)
        image(folder, "3000.png", 33, 3_000_000)
        image(folder, "2000.jpg", 22, 2_000_000)
        // A non-image file in the folder must not appear in the strip.
        File(folder, "notes.txt").writeText("not an image")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(R.id.savedgallery).performClick()
        // The viewer is built from the exact intent that MainActivity started.
        val viewer = Robolectric.buildActivity(LoadImage::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val large = viewer.findViewById<ImageView>(R.id.viewsavedimg)
        val strip = viewer.findViewById<Gallery>(R.id.mygallery)
        assertEquals(3, strip.adapter.count)
        // Widths 11, 22 and 33 mark the files; 33 has the newest time, 3000000, so it shows first
        // and position 2 is the oldest, 1000.jpg.
        assertEquals(33, shownWidth(large))

        strip.performItemClick(null, 2, 2)
        assertEquals(11, shownWidth(large))
        viewer.findViewById<ImageView>(R.id.sharesaveimg).performClick()
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The Uri carries the provider authority and ends in the selected file's name.
        assertEquals(listOf("content", "com.allah.AllahMuhhamadphotoframes.provider", older.name),
            listOf(uri.scheme, uri.authority, uri.lastPathSegment))
    }

    @Test
    fun missingOrUnlistableFolderShowsNoImages() {
        val app = RuntimeEnvironment.getApplication()
        val folder = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
        val first = Robolectric.buildActivity(LoadImage::class.java).setup().get()
        assertEquals(0, first.findViewById<Gallery>(R.id.mygallery).adapter.count)
        // Opening the viewer with no folder leaves the folder created as a directory.
        assertTrue(folder.isDirectory)

        // a file where the folder should be can't be listed
        folder.delete()
        folder.writeText("not a folder")
        // With a plain file in the folder's place, the list is empty and the share button starts
        // nothing.
        val viewer = Robolectric.buildActivity(LoadImage::class.java).setup().get()
        assertEquals(0, viewer.findViewById<Gallery>(R.id.mygallery).adapter.count)
        viewer.findViewById<ImageView>(R.id.sharesaveimg).performClick()
        assertNull(shadowOf(viewer).nextStartedActivity)
    }
}
