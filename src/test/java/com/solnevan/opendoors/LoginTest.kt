package com.solnevan.opendoors

import android.content.Context
import android.net.ConnectivityManager
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solnevan.opendoors.common.network.model.CreateUserRequestBody
import com.solnevan.opendoors.common.network.vo.FacebookNetworkState
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.util.TimeZoneUtil
import com.solnevan.opendoors.login.LoginFragment
import com.solnevan.opendoors.login.vm.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Email and Facebook sign-in. */
class LoginTest : AppTest() {

    private fun MainActivity.field(id: Int) = findViewById<TextInputEditText>(id)

    private fun MainActivity.fillForm(email: String, phone: String = "") {
        field(R.id.tietEmail).setText(email)
        field(R.id.tietFirstName).setText("Ann")
        field(R.id.tietLastName).setText("Lee")
        field(R.id.tietPhone).setText(phone)
        Host.settle(1000) // the field checks run after a 700 ms pause in typing
    }

    @Test
    fun validFormSignsInAndOpensThePrayerScreen() {
        val activity = launch().get()
        Host.settle()
        activity.fillForm("ann@example.org", "71234567890")
        // The phone field formats while typing: the eleven digits 71234567890 show as +7
        // 123-456-78-90. The request below carries +71234567890 with the separators gone.
        assertEquals("+7 123-456-78-90", activity.field(R.id.tietPhone).text.toString())

        // Done on the last name signs in like the button
        activity.field(R.id.tietLastName).onEditorAction(EditorInfo.IME_ACTION_DONE)
        Host.waitUntil { activity.destinationId() == R.id.prayFragment }

        assertEquals("ann@example.org", backend.emailOf(preferences.getString("token", "")!!))
        // single() also fails if more than one login request went out.
        val body = backend.loginRequests.single()
        assertEquals("+71234567890", body.get("phone_number").asString)
        assertEquals("android", body.get("platform").asString)
        // The time zone is compared with what TimeZoneUtil reports on this JVM, so the check holds
        // in whatever zone the tests run.
        assertEquals(TimeZoneUtil.getDeviceTimeZone(), body.get("time_zone").asString)
    }

    @Test
    fun invalidEmailShowsItsErrorAndSendsNothing() {
        val activity = launch().get()
        Host.settle()
        // The address has no top-level domain, and the test expects the app's check to reject it.
        activity.fillForm("ann@example")

        activity.findViewById<android.view.View>(R.id.btnSignin).performClick()
        Host.settle(1000)

        val emailLayout = activity.findViewById<TextInputLayout>(R.id.tilEmail)
        assertEquals(activity.getString(R.string.login_email_error_message), emailLayout.error)
        assertTrue(backend.loginRequests.isEmpty())
        assertEquals(R.id.loginFragment, activity.destinationId())
    }

    @Test
    fun offlineSignInShowsTheNoInternetMessage() {
        val activity = launch().get()
        Host.settle()
        activity.fillForm("ann@example.org")
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the app must treat the device as offline and refuse before
        // any request.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        activity.findViewById<android.view.View>(R.id.btnSignin).performClick()
        Host.settle(1000)

        assertTrue(activity.showsText(activity.getString(R.string.there_is_no_internet_connection)))
        assertTrue(backend.loginRequests.isEmpty())
    }

    @Test
    fun facebookButtonStartsTheSdkLoginAndItsProfileSignsIn() {
        val activity = launch().get()
        Host.settle()

        activity.findViewById<android.view.View>(R.id.btnFacebook).performClick()
        // The SDK starts FacebookActivity for a result. Only its class name is checked, since the
        // extras belong to the SDK.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)

        // The Graph profile request can't reach Facebook here: hand its result to the helper's
        // live data, as its callback does, and the same createUser signs in.
        val fragment = activity.currentFragment as LoginFragment
        // A provider with the fragment as owner returns the view model instance the fragment
        // already holds, not a new one.
        val viewModel = ViewModelProvider(fragment, fragment.viewModelFactory).get(LoginViewModel::class.java)
        // The field is private and read by reflection, so renaming it in LoginViewModel breaks
        // this test.
        val facebookLiveData = LoginViewModel::class.java.getDeclaredField("facebookLoginLiveData")
            .apply { isAccessible = true }.get(viewModel) as MutableLiveData<FacebookNetworkState>
        // The body uses its own email so that the resulting session can be told apart from the
        // form's.
        val body = CreateUserRequestBody("fb@example.org", "Fay", "Book", platform = "android", timeZone = "GMT+00:00")
        facebookLiveData.value = FacebookNetworkState(NetworkState(Status.SUCCESS), body)
        Host.waitUntil { activity.destinationId() == R.id.prayFragment }

        assertEquals("fb@example.org", backend.emailOf(preferences.getString("token", "")!!))
    }

    @Test
    fun privacyPolicyOpensInTheBrowser() {
        val activity = launch().get()

        // No settle is needed, as the view intent is checked right after the click.
        activity.findViewById<android.view.View>(R.id.tvTerms).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.ministry.example/privacy-policy/", opened.dataString)
    }
}
