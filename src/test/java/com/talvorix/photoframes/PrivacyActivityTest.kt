/*
 * Checks the launch path through PrivacyActivity under Robolectric in two passes that must run in
 * this order. In the first, the privacy layout shows with its Get Started button, whose click
 * starts MainActivity and finishes the activity. In the second, made after that click in the same
 * application, the layout is hidden and MainActivity is reached only after the splash delay.
 */
package com.talvorix.photoframes

import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    @Test
    fun gateShownOnceThenDelayOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        // The !! turns a manifest with no launcher activity into a failure here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(PrivacyActivity::class.java.name, launch.component!!.className)
        val first = Robolectric.buildActivity(PrivacyActivity::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.privacyLayout).visibility)
        assertTrue(first.findViewById<TextView>(R.id.myprivacytext).text.contains("Privacy Policy"))
        val start = first.findViewById<TextView>(R.id.getstart)
        assertEquals("Get Started", start.text)
        start.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // the SplashTask runs on a test-owned thread, so the test can wait for its sleep
        val executor = Executors.newSingleThreadExecutor()
        // Set before the second build so that the task started during setup lands on this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val t0 = System.nanoTime()
        val later = Robolectric.buildActivity(PrivacyActivity::class.java, launch).setup().get()
        assertEquals(View.GONE, later.findViewById<View>(R.id.privacyLayout).visibility)
        assertNull(shadowOf(later).nextStartedActivity)
        executor.shutdown()
        // shutdown lets the queued task finish, and awaitTermination gives false, failing the
        // test, if it is still sleeping after 10 seconds.
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS))
        // The task's result is posted to the main looper, so idling that looper is what starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idle()
        // 3_000_000_000 ns is 3 s, counted from before the second build.
        assertTrue(System.nanoTime() - t0 >= 3_000_000_000L)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }
}
