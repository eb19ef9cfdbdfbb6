package com.solnevan.opendoors

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Base of the tests that start on the prayer feed, signed in. */
abstract class FeedTest : AppTest() {
    lateinit var token: String
    lateinit var activity: MainActivity

    @Before
    fun openFeed() {
        token = backend.openSession("ann@example.org")
        preferences.edit().putString("token", token).commit()
        activity = openFeed(launch().get())
    }

    /** Waits until the activity shows the three posts and the first one's sheet. */
    fun openFeed(activity: MainActivity): MainActivity {
        Host.waitUntil { activity.findViewById<ViewPager2>(R.id.vpPosts)?.adapter?.itemCount == 3 }
        Host.waitUntil { activity.findViewById<View>(R.id.btnSubmitPrayer)?.isShown == true }
        return activity
    }

    fun MainActivity.sheetTitle() = findViewById<TextView>(R.id.tvPrayHeader)?.text?.toString()

    /** The next activity the prayer screen starts, once it has started one. */
    fun nextStarted(): Intent {
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    fun showPage(position: Int, title: String) {
        activity.findViewById<ViewPager2>(R.id.vpPosts).currentItem = position
        Host.waitUntil { activity.sheetTitle() == title }
    }
}
