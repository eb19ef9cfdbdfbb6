package com.solnevan.opendoors

import android.content.SharedPreferences
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStandIn

/**
 * Base of the job tests: the real Application from the manifest, the host's part, and the backend
 * stand-in for each test.
 */
@RunWith(HostRunner::class)
abstract class AppTest {
    lateinit var backend: BackendStandIn
    val app: OpenDoorsApplication get() = ApplicationProvider.getApplicationContext()
    val preferences: SharedPreferences get() = Host.preferences(app)

    @Before
    fun startHost() {
        backend = Host.start(app)
    }

    @After
    fun stopHost() {
        backend.stop()
    }

    fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    fun MainActivity.destinationId() = Navigation.findNavController(this, R.id.navHostFragment).currentDestination?.id
}
