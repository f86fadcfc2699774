/*
 * Acts as the entry screen that makes the app wait for privacy consent. On the first run it shows
 * the consent layout with a tappable policy link. The button saves consent in SharedPreferences
 * and then opens MainActivity. Once consent is stored, the layout stays hidden and SplashTask
 * waits three seconds off the main thread before opening MainActivity.
 */
package com.talvorix.photoframes

import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.allah.AllahMuhhamadphotoframes.R

class PrivacyActivity : AppCompatActivity() {

    private lateinit var privacyText: TextView
    private lateinit var getStartButton: Button
    private lateinit var privacyLayout: RelativeLayout
    /**
     * Each activity instance owns one task, and an AsyncTask can be executed only once.
     */
    private val splashTask = SplashTask()


    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        privacyText = this.findViewById<TextView>(R.id.myprivacytext)
        var prefs = getSharedPreferences(packageName, MODE_PRIVATE)
        getStartButton = this.findViewById<Button>(R.id.getstart)
        privacyLayout = this.findViewById<RelativeLayout>(R.id.privacyLayout)
        privacyLayout.setVisibility(View.GONE)
        privacyText.setClickable(true)
        // LinkMovementMethod makes the anchor in the consent text open when tapped.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance())


        val text =
            "By using this application I \"AGREE\" to the <a href='" + resources.getString(R.string.privacy_url) + "'> Privacy Policy</a>"
        privacyText.text = Html.fromHtml(text)

        // The flag is read from preferences named after the package, the same file the button
        // writes to.
        if (prefs.getBoolean("privacycheck", false)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                // Runs on the thread pool so the wait does not queue behind other AsyncTasks on
                // the serial default executor.
                splashTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    *arrayOf<Void>()
                )
            else
                splashTask.execute(*arrayOf<Void>())

        } else {
            privacyLayout.setVisibility(View.VISIBLE)
        }

        getStartButton.setOnClickListener {
            val editor = getSharedPreferences(packageName, MODE_PRIVATE).edit()
            editor.putBoolean("privacycheck", true)
            // commit writes synchronously, so the flag is saved before MainActivity starts and
            // this activity finishes.
            editor.commit()

            openMainActivity()
        }

    }

    // A screen that is left or recreated during the delay must not open MainActivity.
    override fun onDestroy() {
        // cancel(false) does not interrupt the sleep. A cancelled task calls onCancelled instead
        // of onPostExecute, so openMainActivity is skipped.
        splashTask.cancel(false)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    inner class SplashTask : AsyncTask<Void, Void, String>() {
        /**
         * Sleeps 3000 ms on a worker thread and returns null; an interrupt only cuts the wait
         * short.
         */
        override fun doInBackground(vararg params: Void): String? {
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Runs on the main thread after the wait and replaces this screen with MainActivity.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            openMainActivity()
        }
    }
}
