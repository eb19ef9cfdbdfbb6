package com.solnevan.opendoors

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStandIn

/**
 * Base of the app tests: the real Application from the manifest, the host's part, and the backend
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

    fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** The texts of the shown views under this one (snackbars included, once the looper ran). */
    fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString().ifEmpty { hint?.toString().orEmpty() })
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    fun Activity.showsText(text: String) = window.decorView.shownTexts().contains(text)

    fun MainActivity.destinationId() = Navigation.findNavController(this, R.id.navHostFragment).currentDestination?.id
}
