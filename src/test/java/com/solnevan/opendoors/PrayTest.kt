package com.solnevan.opendoors

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The prayer feed, "I prayed", opening a given post, back. */
class PrayTest : FeedTest() {

    private fun MainActivity.pager() = findViewById<ViewPager2>(R.id.vpPosts)

    /**
     * One gesture at a fixed height: down at fromX, a move to the midpoint, a move to toX and up,
     * 10 ms apart, all sharing the down time as one gesture must.
     */
    private fun swipe(view: View, fromX: Float, toX: Float) {
        val start = SystemClock.uptimeMillis()
        val y = 50f
        listOf(
            MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0),
            MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0),
            MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, toX, y, 0),
            MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_UP, toX, y, 0)
        ).forEach { view.dispatchTouchEvent(it) }
    }

    @Test
    fun feedIsStoredAndTheSheetShowsTheCurrentPost() {
        assertEquals("Pray for Amina", activity.sheetTitle())
        assertEquals("Nigeria", activity.findViewById<TextView>(R.id.tvCountry).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvPrayContent).text.contains("forced out of her village"))
        assertEquals("25 prayers submitted", activity.findViewById<TextView>(R.id.tvPrayersCounter).text.toString())
        assertTrue(activity.findViewById<View>(R.id.btnSubmitPrayer).isShown)

        // A sideways swipe on the sheet turns the page, and the sheet follows
        swipe(activity.findViewById(R.id.prayBottomSheet), 600f, 100f)
        // 600 to 100 moves left, so the next page, position 1, comes up.
        Host.waitUntil { activity.sheetTitle() == "Pray for the church in the valley" }
        assertEquals(1, activity.pager().currentItem)
        // Post 1 has no country, and its line is hidden, not left blank.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvCountry).visibility)

        activity.pager().currentItem = 2
        Host.waitUntil { activity.sheetTitle() == "Pray for Ravi" }
        // For the third post the submit button is gone, not merely disabled.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSubmitPrayer).visibility)
    }

    @Test
    fun reconnectionLoadsThePostsAgain() {
        val loads = { backend.requests.count { it == "GET /api/mobile/get-prayers/" } }
        assertEquals(1, loads())
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network and its info are kept so the loss can be undone below.
        val network = manager.activeNetwork!!
        val networkInfo = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)

        connectivity.setActiveNetworkInfo(null)
        // The shadow does not call network callbacks by itself, so each registered one is told
        // directly. Losing the network must not load anything.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        Host.settle()
        assertEquals(1, loads())
        connectivity.setActiveNetworkInfo(networkInfo)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }

        // Only the return of the network brings the second load.
        Host.waitUntil { loads() == 2 }
    }

    @Test
    fun iPrayedMarksThePostAndDisablesTheButton() {
        val button = activity.findViewById<CheckedTextView>(R.id.btnPreyed)
        assertEquals("Pray", button.text.toString())

        button.performClick()
        // The button disables once the prayer is recorded, for post 101, the first one shown.
        Host.waitUntil { !button.isEnabled }

        assertEquals("I prayed", button.text.toString())
        assertTrue(backend.isPrayed("ann@example.org", 101))
    }

    /**
     * The post id sits last in target_url inside al_applink_data, the extra Facebook app links
     * arrive in.
     */
    private fun appLink(postId: String) = Intent(app, MainActivity::class.java).putExtra(
        "al_applink_data", Bundle().apply { putString("target_url", "https://share.example/api/mobile/share/facebook/$postId") }
    )

    @Test
    fun givenPostIsSelectedOnceThePostsLoad() {
        // The link is read before any posts exist, so the selection has to wait until the feed has
        // loaded.
        val controller = launch(appLink("102"))
        val linked = openFeed(controller.get())
        Host.waitUntil { linked.sheetTitle() == "Pray for the church in the valley" }
        assertEquals(1, linked.pager().currentItem)

        // A new app link on the open prayer screen selects its post too
        controller.newIntent(appLink("103"))
        // newIntent delivers the link to the running activity, which must select post 103 without
        // a relaunch.
        Host.waitUntil { linked.sheetTitle() == "Pray for Ravi" }
    }

    @Test
    fun unknownPostShowsThatItDoesNotExist() {
        // 999 matches none of the three posts.
        val linked = openFeed(launch(appLink("999")).get())

        Host.waitUntil { linked.showsText(linked.getString(R.string.error_post_does_not_exist)) }
    }

    @Test
    fun backOnThePrayerScreenFinishesTheActivity() {
        // Back on the prayer screen must finish the activity rather than return to sign-in.
        activity.onBackPressed()

        assertTrue(activity.isFinishing)
        assertFalse(activity.destinationId() == R.id.loginFragment)
    }
}
