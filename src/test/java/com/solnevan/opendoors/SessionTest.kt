package com.solnevan.opendoors

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.solnevan.opendoors.common.extension.getErrorMessageFromServer
import com.solnevan.opendoors.common.network.vo.ErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.IOException

/** Logout and session expiry. */
class SessionTest : FeedTest() {

    @Test
    fun logoutEndsTheSessionClearsTheDataAndShowsSignIn() {
        activity.findViewById<View>(R.id.tvLogout).performClick()
        Host.waitUntil { activity.destinationId() == R.id.loginFragment }

        assertTrue(backend.requests.contains("GET /api/mobile/logout/"))
        assertNull(backend.emailOf(token))
        assertNull(preferences.getString("token", null))
        // A restart stays on sign-in
        assertEquals(R.id.loginFragment, launch().get().destinationId())
    }

    @Test
    fun offlineLogoutSendsNothing() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Offline, logout is refused entirely: no request goes out and the token stays.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        activity.findViewById<View>(R.id.tvLogout).performClick()
        Host.settle()

        assertFalse(backend.requests.contains("GET /api/mobile/logout/"))
        assertEquals(token, preferences.getString("token", null))
    }

    @Test
    fun expiredSessionOnThePrayerScreenShowsTheMessageAndReturnsToSignIn() {
        backend.invalidate(token)

        val restarted = launch().get()
        Host.waitUntil { restarted.showsText("Invalid token") }
        Host.waitUntil { restarted.destinationId() == R.id.loginFragment }

        assertNull(preferences.getString("token", null))
    }

    @Test
    fun expiredSessionOnTheCommentsScreenRestartsOnSignIn() {
        // The first comments load finishes before invalidation, so only the send meets the
        // rejected token.
        activity.findViewById<View>(R.id.btnSubmitPrayer).performClick()
        Host.waitUntil { activity.destinationId() == R.id.commentsFragment }
        Host.settle()
        backend.invalidate(token)

        activity.findViewById<TextView>(R.id.etMessage).text = "Amen"
        activity.findViewById<View>(R.id.vSendCover).performClick()
        // On this screen the app finishes and starts MainActivity again instead of navigating.
        Host.waitUntil { activity.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(preferences.getString("token", null))
        assertEquals(R.id.loginFragment, launch().get().destinationId())
    }

    @Test
    fun errorMessagePrefersTheServersThenNamesAMissingConnection() {
        // A non-blank server message wins, and an IOException maps to the no-connection text. A
        // blank message or no response at all falls back to the unknown error.
        assertEquals("Invalid token", app.getErrorMessageFromServer(ErrorResponse("Invalid token", 401)))
        assertEquals(
            app.getString(R.string.there_is_no_internet_connection),
            app.getErrorMessageFromServer(ErrorResponse(exception = IOException("unreachable")))
        )
        assertEquals(app.getString(R.string.error_unknown), app.getErrorMessageFromServer(ErrorResponse(" ", 500)))
        assertEquals(app.getString(R.string.error_unknown), app.getErrorMessageFromServer(null))
    }
}
