/*
 * Drives EditingActivity end to end. Each test reaches it through a frame tap in ImagesActivity,
 * with a 40 by 30 photo in PhotoState. The tests cover drag and pinch on the photo, the frame
 * picker, and the text dialog with its size, colour and font pickers. They also cover the effects
 * dialog, saving into the app folder and setting the wallpaper. Touches are built with explicit
 * pointer coordinates, and work finished off the main thread is awaited by polling the looper.
 */
package com.talvorix.photoframes

import android.app.AlertDialog
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.adapter.ImageItem
import com.talvorix.photoframes.shared.PhotoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): EditingActivity {
        PhotoState.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        // clickCount is static, so it is reset to keep one test's clicks from carrying into the
        // next.
        EditingActivity.clickCount = 0
        val grid = Robolectric.buildActivity(ImagesActivity::class.java).setup().get()
        // Tapping frame index 2, drawn with j03, yields the intent the editor is built from.
        grid.onImageClick(ImageItem(R.drawable.j03, 2))
        return Robolectric.buildActivity(EditingActivity::class.java, shadowOf(grid).nextStartedActivity).setup().get()
    }

    private fun touch(v: View, action: Int, vararg xy: Float) {
        // xy holds one x,y pair per pointer, and pointer ids run 0 to n-1.
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls for up to 60 seconds, idling the main looper every 20 ms; the final assert reports
        // a timeout.
        val end = System.currentTimeMillis() + 60000
        while (!cond() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(cond())
    }

    /**
     * Copies the 3x3 matrix into nine floats indexed by constants such as Matrix.MSCALE_X and
     * MTRANS_X.
     */
    private fun values(m: Matrix) = FloatArray(9).also { m.getValues(it) }

    @Test
    fun dragMovesAndPinchZoomsPhoto() {
        val photo = start().findViewById<ImageView>(R.id.imageview3)
        val v0 = values(photo.imageMatrix)
        // A drag from (10,10) to (40,30) must shift the translation by exactly (30,20).
        touch(photo, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(photo, MotionEvent.ACTION_MOVE, 40f, 30f)
        touch(photo, MotionEvent.ACTION_UP, 40f, 30f)
        val v1 = values(photo.imageMatrix)
        assertEquals(v0[Matrix.MTRANS_X] + 30f, v1[Matrix.MTRANS_X], 0.01f)
        assertEquals(v0[Matrix.MTRANS_Y] + 20f, v1[Matrix.MTRANS_Y], 0.01f)
        touch(photo, MotionEvent.ACTION_DOWN, 50f, 50f)
        // The second finger goes down at pointer index 1, 20 px from the first; moving the two
        // fingers 40 px apart must double the scale.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f, 50f, 70f, 50f)
        touch(photo, MotionEvent.ACTION_MOVE, 40f, 50f, 80f, 50f)
        assertEquals(v1[Matrix.MSCALE_X] * 2, values(photo.imageMatrix)[Matrix.MSCALE_X], 0.01f)
    }

    @Test
    fun frameDialogSetsChosenFrame() {
        val a = start()
        val frame = a.findViewById<ImageView>(R.id.imageView1)
        // The frame is the view's background, so its resource id shows which drawable is set.
        assertEquals(R.drawable.j03, shadowOf(frame.background).createdFromResId)
        a.findViewById<View>(R.id.loadframes).performClick()
        val dlg = ShadowDialog.getLatestDialog()
        val gallery = dlg.findViewById<AdapterView<*>>(R.id.gallerydlg)
        // The dialog lists 10 frames; index 2 gave j03, so index 4 must give j05 and close the
        // dialog.
        assertEquals(10, gallery.adapter.count)
        gallery.performItemClick(null, 4, 4)
        idle()
        assertEquals(R.drawable.j05, shadowOf(frame.background).createdFromResId)
        assertTrue(!dlg.isShowing)
    }

    @Test
    fun textDialogOkAppliesCancelKeepsDragMoves() {
        val a = start()
        // color, textSize and typeface are static, so they get known values before the dialog
        // opens.
        EditingActivity.color = Color.RED
        EditingActivity.textSize = 18
        EditingActivity.typeface = null
        val onFrame = a.findViewById<TextView>(R.id.textonframe)
        a.findViewById<View>(R.id.textbut).performClick()
        val dlg = ShadowDialog.getLatestDialog()
        dlg.findViewById<EditText>(R.id.editText1).setText("Hello")
        dlg.findViewById<View>(R.id.textsize).performClick()
        // The size dialog opens over the text dialog; progress 40 must become a text size of 40.
        ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.seekBar1).progress = 40
        // button1 opens the colour picker AlertDialog.
        dlg.findViewById<View>(R.id.button1).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val hue = picker.findViewById<View>(R.id.ambilwarna_viewHue)
        // A touch halfway down the hue strip, confirmed with OK, is expected to yield Color.CYAN.
        touch(hue, MotionEvent.ACTION_DOWN, 1f, hue.measuredHeight / 2f)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Grid item 2 picks a font; the frame text must end up with the very Typeface object shown
        // in the preview.
        dlg.findViewById<AdapterView<*>>(R.id.gridView1).performItemClick(null, 2, 2)
        val preview = dlg.findViewById<TextView>(R.id.textView1)
        dlg.findViewById<View>(R.id.ok).performClick()
        assertEquals("Hello", onFrame.text.toString())
        assertEquals(40f, onFrame.textSize, 0.01f)
        assertEquals(Color.CYAN, onFrame.currentTextColor)
        assertNotNull(onFrame.typeface)
        assertSame(preview.typeface, onFrame.typeface)

        a.findViewById<View>(R.id.textbut).performClick()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<EditText>(R.id.editText1).setText("Other")
        // Cancel discards the edited text and leaves the frame text as it was.
        again.findViewById<View>(R.id.cancel).performClick()
        assertEquals("Hello", onFrame.text.toString())

        // A move with no prior down still centres the view on the touch point: x = 100 - width/2
        // and y = 120 - height/2.
        touch(onFrame, MotionEvent.ACTION_MOVE, 100f, 120f)
        assertEquals(100f - onFrame.width / 2f, onFrame.x, 0.01f)
        assertEquals(120f - onFrame.height / 2f, onFrame.y, 0.01f)
    }

    @Test
    fun effectsDialogOffersTenAndPickShowsIt() {
        val a = start()
        a.findViewById<View>(R.id.effects).performClick()
        // The effects gallery appears only after asynchronous work, so the test polls for it.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.effectsgallery) != null }
        val gallery = ShadowDialog.getLatestDialog().findViewById<AdapterView<*>>(R.id.effectsgallery)
        assertEquals(10, gallery.adapter.count)
        gallery.performItemClick(null, 1, 1)
        val photo = a.findViewById<ImageView>(R.id.imageview3)
        // Item 1 must show effectBitmaps[1], and its top-left red must equal 255 minus the base
        // red, which is an inversion.
        waitFor { (photo.drawable as BitmapDrawable).bitmap === a.effectBitmaps!![1] }
        val shown = (photo.drawable as BitmapDrawable).bitmap.getPixel(0, 0)
        assertEquals(255 - Color.red(a.baseBitmap!!.getPixel(0, 0)), Color.red(shown))
    }

    @Test
    fun saveWritesJpegIntoAppFolder() {
        val a = start()
        val dir = File(Environment.getExternalStorageDirectory(), "Photo Frames")
        // Earlier files are removed so that exactly one .jpg proves this save.
        dir.listFiles()?.forEach { it.delete() }
        a.findViewById<View>(R.id.save).performClick()
        val files = dir.listFiles()!!.filter { it.name.endsWith(".jpg") }
        assertEquals(1, files.size)
        val saved = BitmapFactory.decodeFile(files[0].path)
        // The saved JPEG must be as wide as the mainframe view.
        assertEquals(a.findViewById<View>(R.id.mainframe).width, saved.width)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Photo Frames"))
    }

    @Test
    fun wallpaperYesSetsScreenSizedFrame() {
        val a = start()
        a.findViewById<View>(R.id.setWall).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The system wallpaper must match the activity's screenWidth and screenHeight, and both
        // must be nonzero.
        val wall = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(a.screenWidth, wall.width)
        assertEquals(a.screenHeight, wall.height)
        assertTrue(a.screenWidth > 0 && a.screenHeight > 0)
    }
}
