/*
 * start() builds whatever activity the launch intent names, up to its resumed state, and hands its
 * decor view to show. show then prints the visible view tree depth first, one line per view.
 */
package com.talvorix.photoframes

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start in its host (README): Robolectric starts the activity that the package's launch
 * intent names and prints the views of its first screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        println("Started " + activityClass.name + ": " + activity.title)
        show(activity.window.decorView, "")
    }

    private fun show(view: View, indent: String) {
        // A hidden or gone view ends the walk at that point, so none of its children print either.
        if (view.visibility != View.VISIBLE) return
        // Views without an id carry a non-positive one (View.NO_ID is -1), which has no resource
        // entry name to look up.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = if (view is TextView) " \"" + view.text + "\"" else ""
        println(indent + view.javaClass.simpleName + " " + id + text)
        // Each level adds two spaces, so a grandchild of the decor view prints four spaces in.
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
