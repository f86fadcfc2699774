/*
 * Tests MainActivity reached as a user reaches it, from the launcher intent through
 * PrivacyActivity's get-started button, under chosen permission grants. It covers the runtime
 * permission request with code 977 and the settings prompt after refusal. It covers camera capture
 * into a FileProvider Uri, and gallery picks that load PhotoState.bitmap and open ImagesActivity
 * only when the image decodes. It also covers the back-press rate dialog, the store link, and the
 * rules of hasPermissions and deleteRecursive.
 */
package com.talvorix.photoframes

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.shared.PhotoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * MainActivity requests these permissions in exactly this order.
     */
    private val all = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
    /**
     * The app folder on external storage, where the camera output and the test images go.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "Photo Frames")
    private val store = "market://details?id=com.allah.AllahMuhhamadphotoframes"

    // reached as the app reaches it: launch intent, Get started, the intent it sends
    private fun main(vararg granted: String): MainActivity {
        // Grants are made before launch, so the activity sees them from creation on.
        shadowOf(app).grantPermissions(*granted)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val p = Robolectric.buildActivity(PrivacyActivity::class.java, launch).setup().get()
        p.findViewById<View>(R.id.getstart).performClick()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(p).nextStartedActivity).setup().get()
    }

    private fun image(name: String, w: Int): File {
        folder.mkdirs()
        val f = File(folder, name)
        // Written as PNG whatever the name, so the .tmp camera file also decodes.
        f.outputStream().use { Bitmap.createBitmap(w, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    private fun opened(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    private fun pick(a: MainActivity, button: Int): Intent {
        a.findViewById<View>(button).performClick()
        return shadowOf(a).nextStartedActivity
    }

    private fun click(d: AlertDialog, button: Int) {
        d.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun buttonAsksPermissionsAndRefusalOffersSettings() {
        val a = main(*all)
        // With all permissions granted at start, nothing is requested.
        assertNull(shadowOf(a).lastRequestedPermission)
        // Permissions are revoked after launch, so the camera button has to request them.
        shadowOf(app).denyPermissions(*all)
        a.findViewById<View>(R.id.fromcamera).performClick()
        val req = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(*all) to 977, req.requestedPermissions.toList() to req.requestCode)
        // Denying all three shows the Permissions Required dialog; its positive button opens this
        // app's details settings page.
        a.onRequestPermissionsResult(977, all, IntArray(3) { PackageManager.PERMISSION_DENIED })
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Permissions Required", shadowOf(d).title)
        click(d, DialogInterface.BUTTON_POSITIVE)
        val s = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + app.packageName, s.action to s.dataString)
    }

    @Test
    fun cameraPhotoLoadsOrUnreadableOpensNothing() {
        // FileProvider caches its roots statically; drop the external root of an earlier test
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val a = main(*all)
        val req = pick(a, R.id.fromcamera)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.action)
        // Camera output goes to IMG.tmp in the app folder through the external_files root, with
        // the space percent-encoded.
        assertEquals("content://com.allah.AllahMuhhamadphotoframes.provider/external_files/Photo%20Frames/IMG.tmp",
            req.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString())
        // A 5 px wide image is written where the camera writes its output; RESULT_OK with no data
        // then loads it and opens ImagesActivity.
        image("IMG.tmp", 5)
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, null)
        assertEquals(5, PhotoState.bitmap.width)
        assertEquals(ImagesActivity::class.java.name, opened(a))
        // Once the file is gone, the same flow keeps the old bitmap and starts nothing.
        File(folder, "IMG.tmp").delete()
        shadowOf(a).receiveResult(pick(a, R.id.fromcamera), Activity.RESULT_OK, null)
        assertEquals(5, PhotoState.bitmap.width)
        assertNull(opened(a))
    }

    @Test
    fun galleryPickLoadsCancelOrUnreadableChangesNothing() {
        val a = main(*all)
        val before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        PhotoState.bitmap = before
        val req = pick(a, R.id.fromGallery)
        assertEquals(Intent.ACTION_PICK to "image/*", req.action to req.type)
        // Cancelling keeps the same bitmap object and starts no activity.
        shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null)
        assertSame(before, PhotoState.bitmap)
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(a).receiveResult(pick(a, R.id.fromGallery), Activity.RESULT_OK, Intent(null, Uri.fromFile(image("p.png", 6))))
        assertEquals(6, PhotoState.bitmap.width)
        assertEquals(ImagesActivity::class.java.name, opened(a))
        // A Uri to a file that does not exist loads nothing and opens nothing.
        shadowOf(a).receiveResult(pick(a, R.id.fromGallery), Activity.RESULT_OK, Intent(null, Uri.fromFile(File(folder, "none.png"))))
        assertNull(opened(a))
    }

    @Test
    fun backRateDialogRateUsThenExitClearsCache() {
        val a = main(*all)
        a.onBackPressed()
        // The back-press dialog's negative button opens the store listing.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE)
        val s = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to store, s.action to s.dataString)
        val cache = a.cacheDir
        // A nested tree in the cache checks that exit deletes the cache directory recursively, the
        // directory itself included.
        File(cache, "d/e").mkdirs()
        File(cache, "d/e/f").writeText("x")
        a.onBackPressed()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Rate us", shadowOf(d).title)
        click(d, DialogInterface.BUTTON_POSITIVE)
        assertFalse(cache.exists())
        assertTrue(a.isFinishing)
    }

    @Test
    fun naveOpensStorePage() {
        val a = main(*all)
        // The fourth child of enterlayout opens the store page.
        a.findViewById<ViewGroup>(R.id.enterlayout).getChildAt(3).performClick()
        val s = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to store, s.action to s.dataString)
    }

    @Test
    fun hasPermissionsAndDeleteRecursiveRules() {
        val a = main(CAMERA)
        // hasPermissions is false if any listed permission is missing and true when all are
        // granted; with a null context it is true whatever the list.
        assertFalse(a.hasPermissions(a, *all))
        assertTrue(a.hasPermissions(a, CAMERA) && a.hasPermissions(null, *all))
        // deleteRecursive returns false for a path that does not exist.
        assertFalse(a.deleteRecursive(File(a.cacheDir, "missing")))
    }
}
