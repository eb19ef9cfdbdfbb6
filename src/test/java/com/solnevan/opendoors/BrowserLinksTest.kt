package com.solnevan.opendoors

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The drawer's links, opened in a browser. */
class BrowserLinksTest : FeedTest() {

    private fun clickAndSettle(id: Int) {
        activity.findViewById<View>(id).performClick()
        Host.settle(500)
    }

    @Test
    fun drawerLinksAreFetchedAndOpened() {
        mapOf(R.id.tvAbout to "about-us", R.id.tvDonate to "donate", R.id.tvVolunteer to "volunteer", R.id.tvConnect to "connect-on-social")
            .forEach { (id, type) ->
                clickAndSettle(id)
                val opened = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, opened.action)
                assertEquals(backend.links[type], opened.dataString)
            }
    }

    @Test
    fun invalidLinkOrNoBrowserShowsWhy() {
        backend.links["donate"] = "not a link"
        clickAndSettle(R.id.tvDonate)
        assertNull(shadowOf(activity).nextStartedActivity)
        Host.waitUntil { activity.showsText(activity.getString(R.string.error_invalid_web_link_format)) }

        // From here Robolectric refuses starts that match no registered activity, so even a valid
        // address finds no browser.
        shadowOf(app).checkActivities(true)
        clickAndSettle(R.id.tvAbout)
        Host.waitUntil { activity.showsText(activity.getString(R.string.error_no_application_to_handle_this_action)) }
    }
}
