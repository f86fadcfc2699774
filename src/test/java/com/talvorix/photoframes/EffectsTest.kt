/*
 * Checks the pixel arithmetic of EditingActivity's effects and of EdgeFilter on tiny solid
 * bitmaps. Every source pixel shares one ARGB value, so a single getPixel shows the per-channel
 * result. The expected values show channels clamped to 0 to 255 and alpha kept.
 */
package com.talvorix.photoframes

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EffectsTest {
    private fun bitmapOf(width: Int, height: Int, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return bitmap
    }

    /**
     * Lists alpha first, then red, green and blue.
     */
    private fun rgb(pixel: Int) = listOf(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel))

    @Test
    fun toSmallBitmapKeepsTheRoundedRatioAtAbout400() {
        val editor = Robolectric.buildActivity(EditingActivity::class.java).get()
        // The longer side becomes 400 and the shorter one follows a rounded ratio: 1234x987 gives
        // 400x308, and 150x420 gives 160x400.
        val small = editor.toSmallBitmap(bitmapOf(1234, 987, Color.RED))
        assertEquals(listOf(400, 308), listOf(small.width, small.height))
        val tall = editor.toSmallBitmap(bitmapOf(150, 420, Color.RED))
        assertEquals(listOf(160, 400), listOf(tall.width, tall.height))
    }

    @Test
    fun channelEffectsClampToTheByteRange() {
        val src = bitmapOf(2, 2, Color.argb(200, 220, 100, 10))
        // Brightness +60 on (220,100,10) gives 280, clamped to 255, then 160 and 70. Brightness
        // -60 gives 160, 40, and -50 clamped to 0. Alpha 200 is untouched.
        assertEquals(listOf(200, 255, 160, 70), rgb(EditingActivity.adjustBrightness(src, 60).getPixel(1, 1)))
        assertEquals(listOf(200, 160, 40, 0), rgb(EditingActivity.adjustBrightness(src, -60).getPixel(0, 1)))
        // Contrast 100 pushes channels away from the middle and clamps them: 220 becomes 255 and
        // 10 becomes 0, while grey 128 moves only to 129.
        assertEquals(listOf(200, 255, 17, 0), rgb(EditingActivity.adjustContrast(src, 100.0).getPixel(1, 0)))
        val grey = bitmapOf(1, 1, Color.rgb(128, 128, 128))
        assertEquals(listOf(255, 129, 129, 129), rgb(EditingActivity.adjustContrast(grey, 100.0).getPixel(0, 0)))
        // Each channel gains the amount times its weight: red 120+10*10=220, green 120+10*20=320
        // clamped to 255, and blue stays 120.
        val tint = EditingActivity.applyWeightedTint(bitmapOf(1, 1, Color.rgb(120, 120, 120)), 10, 10.0, 20.0, 0.0)
        assertEquals(listOf(255, 220, 255, 120), rgb(tint.getPixel(0, 0)))
        // Zero balances drive red and green to 0 and a balance of 200 drives blue to 255; alpha
        // 200 is kept.
        val blue = EditingActivity.applyColorBalance(bitmapOf(1, 1, Color.argb(200, 7, 100, 2)), 0.0, 0.0, 200.0)
        assertEquals(listOf(200, 0, 0, 255), rgb(blue.getPixel(0, 0)))
    }

    @Test
    fun invertAndGreyKeepAlpha() {
        val src = bitmapOf(3, 2, Color.argb(90, 100, 150, 200))
        // Inversion of (100,150,200) gives (155,105,55). Grey is 140, which matches
        // 0.3R+0.59G+0.11B = 140.5 truncated.
        assertEquals(listOf(90, 155, 105, 55), rgb(EditingActivity.invert(src).getPixel(2, 1)))
        val editor = Robolectric.buildActivity(EditingActivity::class.java).get()
        assertEquals(listOf(90, 140, 140, 140), rgb(editor.toGrayscale(src).getPixel(2, 1)))
    }

    @Test
    fun edgeKernelLeavesTheBorderAndOffsetsFlatAreas() {
        // A flat area yields 127 in each colour channel, and border pixels stay 0, fully
        // transparent.
        val flat = EdgeFilter.INSTANCE.apply(bitmapOf(4, 4, Color.rgb(100, 100, 100)))
        assertEquals(listOf(255, 127, 127, 127), rgb(flat.getPixel(1, 2)))
        assertEquals(0, flat.getPixel(0, 0))
        assertEquals(0, flat.getPixel(3, 1))
        val spot = bitmapOf(3, 3, Color.rgb(100, 100, 100))
        spot.setPixel(1, 1, Color.rgb(200, 0, 100))
        // A centre of (200,0,100) among 100s gives 255 for red after clamping, 0 for green, and
        // 127 for flat blue.
        assertEquals(listOf(255, 255, 0, 127), rgb(EdgeFilter.INSTANCE.apply(spot).getPixel(1, 1)))
    }
}
