package com.solnevan.opendoors

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Before

/** Base of the tests that start on the prayer feed, signed in. */
abstract class FeedTest : AppTest() {
    lateinit var activity: MainActivity

    @Before
    fun openFeed() {
        preferences.edit().putString("token", backend.openSession("ann@example.org")).commit()
        activity = launch().get()
        Host.waitUntil { activity.findViewById<ViewPager2>(R.id.vpPosts)?.adapter?.itemCount == 3 }
        Host.waitUntil { activity.findViewById<View>(R.id.btnSubmitPrayer)?.isShown == true }
    }

    fun showPage(position: Int, title: String) {
        activity.findViewById<ViewPager2>(R.id.vpPosts).currentItem = position
        Host.waitUntil { activity.findViewById<TextView>(R.id.tvPrayHeader)?.text?.toString() == title }
    }
}
