package com.solnevan.opendoors

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.solnevan.opendoors.notification.FirebaseMessageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push token refresh and push notifications, through the service as the system runs it. */
class PushTest : AppTest() {

    /**
     * Each call creates a fresh service, as a new delivery would.
     */
    private fun service() = Robolectric.buildService(FirebaseMessageService::class.java).create().get()

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()

    @Test
    fun newTokenIsStoredAndSentWhenSignedIn() {
        // With no session token the id is kept locally and nothing is registered.
        service().onNewToken("device-1")
        Host.settle()
        assertEquals("device-1", preferences.getString("firebase token", null))
        assertTrue(backend.deviceRegistrationIds.isEmpty())

        preferences.edit().putString("token", backend.openSession("ann@example.org")).commit()
        service().onNewToken("device-2")
        // Once signed in, the new id is registered under the session's email.
        Host.waitUntil { backend.deviceRegistrationIds["ann@example.org"] == "device-2" }
        assertEquals("device-2", preferences.getString("firebase token", null))
    }

    @Test
    fun messageShowsANotificationThatOpensItsPost() {
        preferences.edit().putString("token", backend.openSession("ann@example.org")).commit()

        // The data carries the post id, title and story. The gcm.n.body value is what the test
        // expects as the big text.
        service().onMessageReceived(
            message("id" to "103", "title" to "Pray for Ravi", "story" to "Ravi is in prison.", "gcm.n.e" to "1", "gcm.n.body" to "Ravi is in prison. Pray.")
        )

        // The notification id is the numeric post id, 103 here.
        val notification = notifications.getNotification(103)
        assertEquals("2001", notification.channelId)
        assertEquals("Pray for Ravi", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ravi is in prison.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Ravi is in prison. Pray.", notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        assertEquals(R.drawable.fish, notification.smallIcon.resId)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)

        // The saved intent is launched as a tap would, and the prayer screen must then select post
        // 103.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        Host.waitUntil { activity.findViewById<TextView>(R.id.tvPrayHeader)?.text?.toString() == "Pray for Ravi" }
        assertEquals(R.id.prayFragment, activity.destinationId())
    }

    @Test
    fun uninstallTrackingAndIncompletePushesShowNothing() {
        val service = service()
        // Each of these must be dropped: an uninstall-tracking message, one without a story, and
        // one whose id is not a number.
        service.onMessageReceived(message("af-uinstall-tracking" to "true", "id" to "1", "title" to "t", "story" to "s"))
        service.onMessageReceived(message("id" to "2", "title" to "no story"))
        service.onMessageReceived(message("id" to "three", "title" to "t", "story" to "s"))

        assertTrue(notifications.allNotifications.isEmpty())
        // Id 1 is checked on its own too, since the tracking message carried it.
        assertNull(notifications.getNotification(1))
    }
}
