package com.solnevan.opendoors

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.core.content.FileProvider
import com.facebook.internal.FacebookInitProvider
import com.solnevan.opendoors.common.di.module.AppModule
import com.solnevan.opendoors.common.di.module.NetworkModule
import org.junit.runners.model.InitializationError
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import java.time.Duration

/**
 * The host's part of running the app under Robolectric, shared by the tests and the start: what
 * Android itself would do around the app (a default uncaught-exception handler before the
 * Application starts, the manifest's Facebook provider, network permission) and pointing the app
 * at the backend stand-in on this machine.
 */
object Host {
    fun start(app: Application): BackendStandIn {
        // A new process starts with no FileProvider roots cached; Robolectric keeps them per JVM.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val backend = BackendStandIn().start()
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, backend.baseUrl)
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        return backend
    }

    fun preferences(app: Application): SharedPreferences =
        app.getSharedPreferences(AppModule.PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Runs the main looper, moving its clock with real time, until [condition] holds.
     */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
            step()
        }
    }

    /** Lets the main looper and the app's background work run for [millis]. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            step()
        }
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/**
 * Robolectric runner that installs a default uncaught-exception handler first, as Android has one
 * (Crashlytics wraps it when the Application starts).
 */
class HostRunner @Throws(InitializationError::class) constructor(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                    System.err.println("Uncaught in ${thread.name}: $error")
                }
            }
        }
    }
}
