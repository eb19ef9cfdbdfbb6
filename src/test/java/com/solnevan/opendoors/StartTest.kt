/*
 * Checks the first screen after launch. With no stored token, the sign-in destination is current
 * and its button is shown. With a session token committed to preferences beforehand, the prayer
 * destination and its post pager show.
 */
package com.solnevan.opendoors

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Start and route. */
class StartTest : AppTest() {

    @Test
    fun withoutTokenTheSignInScreenShows() {
        val activity = launch().get()

        assertEquals(R.id.loginFragment, activity.destinationId())
        assertTrue(activity.findViewById<View>(R.id.btnSignin).isShown)
    }

    @Test
    fun withStoredTokenThePrayerScreenShows() {
        // The token is committed before launch() so that it is already stored when the app starts.
        preferences.edit().putString("token", backend.openSession("ann@example.org")).commit()

        val activity = launch().get()
        Host.settle()

        assertEquals(R.id.prayFragment, activity.destinationId())
        assertTrue(activity.findViewById<View>(R.id.vpPosts).isShown)
    }
}
