/*
 * Checks the frame grid in ImagesActivity. It has 13 positions, with ad slots at 0, 5 and 10 and
 * the ten frames between them. Each frame tap starts EditingActivity with that frame's index and
 * finishes the grid. The content cell height, sampled over 2000 binds, must reach both 480 and 500
 * and nothing outside that range.
 */
package com.talvorix.photoframes

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.adapter.PhotoAdapter
import com.talvorix.photoframes.shared.PhotoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FrameGridTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity and layout.
     */
    private val a = Robolectric.buildActivity(ImagesActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ImagesActivity::class.java)).setup().get()
    private val rv = a.findViewById<RecyclerView>(R.id.recycler_view).apply {
        shadowOf(Looper.getMainLooper()).idle()
        // An exact 480 by 20000 layout gives every position a bound view holder.
        measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        layout(0, 0, 480, 20000)
    }

    private fun tap(pos: Int): Intent {
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun tenFramesBetweenAdSlotsAndTapOpensEditorWithThatFrame() {
        assertEquals(13, rv.adapter!!.itemCount)
        // Frame taps skip the ad positions; the last tap carries index 9, whose editor must show
        // j10.
        val ads = (0 until 13).filter { rv.adapter!!.getItemViewType(it) == PhotoAdapter.adViewType }
        assertEquals(listOf(0, 5, 10), ads)
        assertTrue(ads.all { rv.findViewHolderForAdapterPosition(it) is PhotoAdapter.NativeAdViewHolder })
        val taps = (0 until 13).filter { it !in ads }.map { tap(it) }
        assertEquals((0..9).toList(), taps.map { it.getIntExtra("imgframe", -1) })
        assertTrue(taps.all { it.component!!.className == EditingActivity::class.java.name } && a.isFinishing)
        PhotoState.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val e = Robolectric.buildActivity(EditingActivity::class.java, taps.last()).setup().get()
        assertEquals(R.drawable.j10, shadowOf(e.findViewById<View>(R.id.imageView1).background).createdFromResId)
    }

    @Test
    fun contentCellHeightStaysIn480To500() {
        val ad = rv.adapter as PhotoAdapter
        val h = ad.onCreateViewHolder(rv, PhotoAdapter.contentViewType)
        // Rebinding position 1 2000 times must produce heights from exactly 480 to exactly 500.
        val seen = (1..2000).map { ad.onBindViewHolder(h, 1); h.itemView.layoutParams.height }
        assertEquals(480, seen.min())
        assertEquals(500, seen.max())
    }
}
