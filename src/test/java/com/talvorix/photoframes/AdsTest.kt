package com.talvorix.photoframes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.shared.PhotoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : Activity> start(c: Class<T>) =
        Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c)).setup()

    @Test
    fun adsFillAndShownInterstitialReloads() {
        PhotoState.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val banner = Robolectric.buildActivity(EditingActivity::class.java).create().get().findViewById<View>(R.id.rootViewGroup)
        assertEquals(View.GONE, banner.visibility)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)

        val m = start(MainActivity::class.java).get()
        idle()
        assertEquals(1, m.findViewById<ViewGroup>(R.id.rootViewGroup).childCount)
        val first = m.getInterstitialAd()!!
        assertTrue(first.a())
        m.showInterstitialAd()
        idle()
        val next = m.getInterstitialAd()!!
        assertNotSame(first, next)
        assertTrue(next.a())

        val r = start(ImagesActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler_view)
        r.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        r.layout(0, 0, 480, 20000)
        val slots = listOf(0, 5, 10).map { r.findViewHolderForAdapterPosition(it)!!.itemView as ViewGroup }
        idle()
        assertTrue(slots.all { it.visibility == View.VISIBLE && it.childCount == 1 })
    }

    @Test
    fun pauseDropsInterstitialUnlessKeptAndHomeFinishes() {
        File(Environment.getExternalStorageDirectory(), "Photo Frames").mkdirs()
        val l = start(LoadImage::class.java)
        assertNotNull(l.get().getInterstitialAd())
        l.pause()
        assertNull(l.get().getInterstitialAd())
        val m = start(MainActivity::class.java)
        m.pause()
        assertNotNull(m.get().getInterstitialAd())

        val a = m.get()
        assertFalse(a.onOptionsItemSelected(RoboMenuItem(android.R.id.copy)) || a.isFinishing)
        assertTrue(a.onOptionsItemSelected(RoboMenuItem(android.R.id.home)) && a.isFinishing)
    }
}
