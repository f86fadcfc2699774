/*
 * Checks ad behaviour across the activities. Banners and native ad slots turn visible and filled
 * only once the main looper runs its queued tasks. Showing an interstitial leaves a new instance
 * loaded in its place. Pausing drops the interstitial in LoadImage but keeps it in MainActivity.
 * Both populate methods cope with an app-install ad that has no images. The looper is driven by
 * hand, so asynchronous ad results land at known points.
 */
package com.talvorix.photoframes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import com.allah.AllahMuhhamadphotoframes.R
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.NativeAdImage
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.talvorix.photoframes.adapter.PhotoAdapter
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Runs all tasks now queued on the main looper; the checks before and after it rely on ad
     * results arriving only then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setup takes the activity through create, start and resume until it is visible.
     */
    private fun <T : Activity> start(c: Class<T>) =
        Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c)).setup()

    @Test
    fun adsFillAndShownInterstitialReloads() {
        // A photo is put in PhotoState before EditingActivity is created, as the other tests that
        // create it also do.
        PhotoState.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Only create runs here, so the banner container can be checked both before and after the
        // queued work is processed.
        val banner = Robolectric.buildActivity(EditingActivity::class.java).create().get().findViewById<View>(R.id.rootViewGroup)
        assertEquals(View.GONE, banner.visibility)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)

        val m = start(MainActivity::class.java).get()
        idle()
        assertEquals(1, m.findViewById<ViewGroup>(R.id.rootViewGroup).childCount)
        val first = m.getInterstitialAd()!!
        assertTrue(first.a())
        // After the show and an idle, a different interstitial instance must be in place.
        m.showInterstitialAd()
        idle()
        val next = m.getInterstitialAd()!!
        assertNotSame(first, next)
        assertTrue(next.a())

        val r = start(ImagesActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 480 by 20000 layout leaves room for view holders at the ad positions 0, 5 and
        // 10.
        r.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        r.layout(0, 0, 480, 20000)
        val slots = listOf(0, 5, 10).map { r.findViewHolderForAdapterPosition(it)!!.itemView as ViewGroup }
        // The holders are taken before idling; the ads must then fill those same views.
        idle()
        assertTrue(slots.all { it.visibility == View.VISIBLE && it.childCount == 1 })
    }

    @Test
    fun pauseDropsInterstitialUnlessKeptAndHomeFinishes() {
        File(Environment.getExternalStorageDirectory(), "Photo Frames").mkdirs()
        val l = start(LoadImage::class.java)
        assertNotNull(l.get().getInterstitialAd())
        // Pausing LoadImage clears its interstitial, while the same pause in MainActivity keeps
        // one.
        l.pause()
        assertNull(l.get().getInterstitialAd())
        // the delayed show that the loaded ad scheduled finds no ad after the pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val m = start(MainActivity::class.java)
        m.pause()
        assertNotNull(m.get().getInterstitialAd())

        val a = m.get()
        // An unhandled menu id returns false and leaves the activity running; home returns true
        // and finishes it.
        assertFalse(a.onOptionsItemSelected(RoboMenuItem(android.R.id.copy)) || a.isFinishing)
        assertTrue(a.onOptionsItemSelected(RoboMenuItem(android.R.id.home)) && a.isFinishing)
    }

    @Test
    fun appInstallAdsWithoutImagesStillFill() {
        // An app-install ad with an empty image list, as the test name says.
        val ad = NativeAppInstallAd("h", "", "go", NativeAdImage(ColorDrawable()), emptyList(), VideoController(), null, null, null)
        val grid = start(ImagesActivity::class.java).get()
        idle()
        val image = grid.layoutInflater.inflate(R.layout.ad_app_install_image, null) as NativeAppInstallAdView
        // Both populate methods are private, so reflection reaches them; each must leave the image
        // view without a drawable rather than fail.
        BaseActivity::class.java.getDeclaredMethod("populateAppInstallAdView", NativeAppInstallAd::class.java,
            NativeAppInstallAdView::class.java).apply { isAccessible = true }.invoke(grid, ad, image)
        assertNull(image.findViewById<ImageView>(R.id.appinstall_image).drawable)
        val cell = grid.layoutInflater.inflate(R.layout.gallery_install_ad, null) as NativeAppInstallAdView
        PhotoAdapter::class.java.getDeclaredMethod("populateAppInstallAd", NativeAppInstallAd::class.java,
            NativeAppInstallAdView::class.java, Int::class.java).apply { isAccessible = true }.invoke(PhotoAdapter(grid, null), ad, cell, 0)
        assertNull(cell.findViewById<ImageView>(R.id.appinstall_image).drawable)
    }
}
