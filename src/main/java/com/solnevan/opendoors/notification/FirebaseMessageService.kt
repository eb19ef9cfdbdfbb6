/*
 * Handles Firebase Cloud Messaging callbacks for new push tokens and incoming data messages. Every
 * new token is cached in preferences and passed to AppsFlyer, and it is sent to the server through
 * LoginRepository only when an auth token is stored. Messages flagged for AppsFlyer uninstall
 * tracking are dropped. Any other message is read for its id, story and title, then shown as a
 * high-priority notification that deep-links to the pray screen with that post id. Dependencies
 * are injected in onCreate, before any callback uses them.
 */
package com.solnevan.opendoors.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder

import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solnevan.opendoors.R
import com.solnevan.opendoors.common.AppsFlyerEventLogger
import com.solnevan.opendoors.common.PreferencesConstant
import com.solnevan.opendoors.login.repository.LoginRepository
import com.solnevan.opendoors.pray.PrayFragment

import dagger.android.AndroidInjection

import javax.inject.Inject

/**
 * Durations in ms, starting from 100: 100, 200, 300, 400, 500, 400, 300, 200, 400, 2800 ms in all.
 * Android reads them as alternating off and on spans, starting with a delay.
 */
private val VIBRATION_PATTERN = 100L.let { vibrationInterval ->
    longArrayOf(
        vibrationInterval,
        2 * vibrationInterval,
        3 * vibrationInterval,
        4 * vibrationInterval,
        5 * vibrationInterval,
        4 * vibrationInterval,
        3 * vibrationInterval,
        2 * vibrationInterval,
        4 * vibrationInterval
    )
}

class FirebaseMessageService : FirebaseMessagingService() {

    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var repository: LoginRepository

    /**
     * Fetched on first use, after the service's context is attached.
     */
    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onNewToken(token: String) {
        refreshFireBaseToken(token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // AppsFlyer uninstall-tracking pushes are not shown to the user
        if (message.data.containsKey(AppsFlyerEventLogger.UNINSTALL_TRACKING)) {
            return
        }

        handleRemoteMessage(message)
    }

    private fun handleRemoteMessage(message: RemoteMessage) {
        try {
            // getValue throws if a key is missing and parseInt throws on a non-numeric id. The
            // catch below then records the exception and no notification is shown.
            val id = message.data.getValue(POST_KEY_ID)
            val text = message.data.getValue(POST_KEY_STORY)
            val user = message.data.getValue(POST_KEY_TITLE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(buildNotificationChannel())
            }

            val args = Bundle().apply { putString(PrayFragment.POST_ID, id) }

            // The post id is both the PendingIntent request code and the notification id, so a
            // second push for post 42 replaces the first, and FLAG_UPDATE_CURRENT refreshes its
            // arguments.
            val notification = buildNotification(buildDeepLinkIntent(args, Integer.parseInt(id)), message, text, user)
            notificationManager.notify(Integer.parseInt(id), notification)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun refreshFireBaseToken(token: String) {
        refreshTokenOnServer(token)
        refreshTokenLocal(token)
    }

    private fun refreshTokenOnServer(fireBaseToken: String) {
        // A missing or empty auth token skips the server upload, while refreshTokenLocal still
        // caches the new token.
        preferences.getString(PreferencesConstant.TOKEN, null)?.let {
            if (it.isNotEmpty()) {
                repository.updateFirebaseToken(fireBaseToken)
            }
        }
    }

    private fun refreshTokenLocal(token: String) {
        preferences.edit().putString(PreferencesConstant.FIREBASE_TOKEN, token).apply()
    }

    private fun buildNotificationChannel(): NotificationChannel {
        val name = getString(R.string.app_name)

        return NotificationChannel(
            CHANNEL_ID,
            name,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = DESCRIPTION
            // On Android 8 and later the channel's settings control sound and vibration, while the
            // builder's defaults and priority apply on older versions.
            vibrationPattern = VIBRATION_PATTERN
        }
    }

    private fun buildNotification(
        intent: PendingIntent?,
        message: RemoteMessage?,
        story: String,
        title: String
    ) = NotificationCompat
        .Builder(this, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.fish)
            setCategory(Notification.CATEGORY_EVENT)
            setContentTitle(title)
            setContentText(story)
            setContentIntent(intent)
            setDefaults(Notification.DEFAULT_SOUND)
            // The expanded text comes from the notification payload's body, not from the story
            // field, and it is null for data-only messages.
            setStyle(NotificationCompat.BigTextStyle().bigText(message?.notification?.body))
            setAutoCancel(true)
            priority = NotificationCompat.PRIORITY_HIGH
        }.build()

    private fun buildDeepLinkIntent(args: Bundle, postId: Int) =
        NavDeepLinkBuilder(this)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.prayFragment)
            .setArguments(args)
            .createTaskStackBuilder().getPendingIntent(
                postId, PendingIntent.FLAG_UPDATE_CURRENT
            )

    companion object {
        private const val POST_KEY_ID = "id"
        private const val POST_KEY_STORY = "story"
        private const val POST_KEY_TITLE = "title"

        // The channel and every notification built here share this id, and on Android 8 and later
        // a notification naming a channel that does not exist is not posted.
        private const val CHANNEL_ID = "2001"
        private const val DESCRIPTION = " Open Doors notification"
    }
}
