/*
 * Hosts the navigation graph and, on each destination change, sends the user on to the pray screen
 * or back, depending on whether a non-blank token is stored in the injected preferences. After the
 * first layout pass it posts the status bar height into an activity-scoped view model for
 * fragments to observe. A new intent to a running instance is checked for a Facebook post id,
 * which goes to the pray fragment only while that fragment is current. The launch intent's post id
 * travels in the arguments when login forwards to pray.
 */
package com.solnevan.opendoors

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.solnevan.opendoors.common.PreferencesConstant
import com.solnevan.opendoors.common.base.BaseActivity
import com.solnevan.opendoors.common.util.FacebookHelper
import com.solnevan.opendoors.pray.PrayFragment
import javax.inject.Inject

class MainActivity : BaseActivity() {
    companion object {
        /**
         * Finishes the given activity and starts a fresh MainActivity from it; a null context
         * makes both calls no-ops, so nothing is restarted.
         */
        fun restartActivity(context: FragmentActivity?) {
            context?.finish()
            context?.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    @Inject
    lateinit var preferences: SharedPreferences

    val statusBarHeightViewModel by lazy { getViewModelByActivity<StatusBarHeightViewModel>() }

    override fun onNewIntent(intent: Intent?) {
        handleFacebookNewIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Does nothing unless the current fragment is a PrayFragment and FacebookHelper finds a post
     * id in the intent.
     */
    private fun handleFacebookNewIntent(intent: Intent?) {
        if (currentFragment is PrayFragment) {
            FacebookHelper.getPostId(intent)
                ?.let {
                    (currentFragment as PrayFragment).onNewIntent(it)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val layout = findViewById<ConstraintLayout>(R.id.container)
        // Publish the status bar height once, after the first layout pass
        layout.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so the height is posted only
                    // once.
                    findViewById<ConstraintLayout>(R.id.container)
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    statusBarHeightViewModel.value.statusBarHeight.postValue(obtainStatusBarHeight())

                }
            })

        val navController = Navigation.findNavController(this, R.id.navHostFragment)
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            when (destination.id) {
                R.id.loginFragment -> {
                    openPrayFragmentOnLoggedInUser(controller)
                }
                R.id.prayFragment -> {
                    tryOpenPrayFragmentFromPushNotification(controller)
                }
                else -> {
                }
            }
        }
    }

    private fun openPrayFragmentOnLoggedInUser(navController: NavController) {
        val postId = FacebookHelper.getPostId(intent)
        Bundle()
            .apply {
                putString(PrayFragment.POST_ID, postId)
                // Without a token the bundle is built but unused and the user stays on the login
                // destination.
                if (hasToken()) {
                    navigateToPrayFragment(navController, this)
                }
            }
    }

    private fun navigateToPrayFragment(navController: NavController, bundle: Bundle) {
        navController.navigate(R.id.action_loginFragment_to_prayFragment, bundle)
    }


    private fun tryOpenPrayFragmentFromPushNotification(navController: NavController) {
        if (!hasToken()) {
            navigateToLoginFragment(navController)
        }
    }

    private fun navigateToLoginFragment(navController: NavController) = navController.popBackStack()

    /**
     * A missing key yields the empty default, and null, empty or whitespace-only values all count
     * as no token.
     */
    private fun hasToken() = !preferences.getString(PreferencesConstant.TOKEN, "").isNullOrBlank()
}
