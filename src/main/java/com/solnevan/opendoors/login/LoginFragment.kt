/*
 * Runs a sign-in screen that slides its form up from the bottom of the display, sends each field
 * edit to LoginViewModel and shows the view model's validation results as errors on the matching
 * TextInputLayouts. The Sign in button hands email, names and phone to the view model only when
 * none of the three layouts shows an error and a network is available. The view model's login
 * LiveData then toggles the progress bar, shows a server error snackbar, or navigates home.
 * Facebook login runs through LoginManager, and its result comes back through onActivityResult,
 * which is forwarded to the view model registered in onViewCreated.
 */
package com.solnevan.opendoors.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.solnevan.opendoors.R
import com.solnevan.opendoors.StatusBarHeightViewModel
import com.solnevan.opendoors.common.base.BaseFragment
import com.solnevan.opendoors.common.extension.afterTextChanged
import com.solnevan.opendoors.common.extension.getErrorMessageFromServer
import com.solnevan.opendoors.common.extension.isNetworkAvailable
import com.solnevan.opendoors.common.extension.snackbarLong
import com.solnevan.opendoors.common.extension.updatePadding
import com.solnevan.opendoors.common.AppsFlyerEventLogger
import com.solnevan.opendoors.common.logAppsFlyerEvent
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.login.vm.LoginViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.android.synthetic.main.login_fragment.view.*

class LoginFragment : BaseFragment(R.layout.login_fragment) {

    companion object {
        /**
         * Format for MaskedTextChangedListener, which inserts the plus sign, spaces and dashes
         * while the user types digits; the last group, ending in an ellipsis, lets further digits
         * through.
         */
        private const val PHONE_INPUT_MASK = "+[0] [000]-[000]-[00]-[00]-[0…]"
        private const val PRIVACY_POLICY = "https://www.ministry.example/privacy-policy/"
        /**
         * Milliseconds, shared by both slide-in animations so svLogin and vFlex arrive together.
         */
        private const val ANIMATION_DURATION = 700L
    }

    private val viewModel by getViewModelByFragment<LoginViewModel>()
    // Scoped to the activity so the height it reports is shared with the host; it becomes the top
    // padding of svLogin so the form clears the status bar.
    private val statusBarHeightViewModel by getViewModelByActivity<StatusBarHeightViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before initListeners attaches the Facebook button, so a login result reaching
        // onActivityResult has somewhere to go.
        viewModel.registerFacebookCallbackManager()
        initListeners()
        loginFormBottomInAnimation()

        observe(statusBarHeightViewModel.statusBarHeight) { statusBarHeight ->
            requireView().svLogin.updatePadding(top = statusBarHeight)
        }

        viewModel.apply {

            observe(emailValidation) {
                validateInput(requireView().tilEmail, it.isValid, it.message)
            }
            observe(firstNameValidation) {
                validateInput(requireView().tilFirstName, it.isValid, it.message)
            }
            observe(lastNameValidation) {
                validateInput(requireView().tilLastName, it.isValid, it.message)
            }

            // Rechecks all three fields in one update and uses fixed string resources, while the
            // per-field observers above use the message the view model supplies.
            observe(getCredentialsLiveData()) {
                validateInput(
                    requireView().tilEmail,
                    it.isEmailValid,
                    requireActivity().getString(R.string.login_email_error_message)
                )
                validateInput(
                    requireView().tilFirstName,
                    it.isFirstNameValid,
                    requireActivity().getString(R.string.login_first_name_error_message)
                )
                validateInput(
                    requireView().tilLastName,
                    it.isLastNameValid,
                    requireActivity().getString(R.string.login_last_name_error_message)
                )
            }

            // RUNNING shows the progress bar; SUCCESS hides it, clears the login LiveData and then
            // navigates; FAILED turns the error into a server message in a snackbar; any other
            // status is ignored.
            observe(getUserLoginMediatorLiveData()) {
                when (it.status) {
                    Status.RUNNING -> requireView().loginProgressBar.visibility = View.VISIBLE
                    Status.SUCCESS -> {
                        requireView().loginProgressBar.visibility = View.GONE
                        clearLoginLiveData()
                        navigateToHomeScreen()
                    }
                    Status.FAILED -> {
                        requireView().loginProgressBar.visibility = View.GONE
                        Snackbar.make(
                            requireView().main,
                            requireContext().getErrorMessageFromServer(it.error),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    else -> Unit
                }
            }

            // Logged with the application context.
            observe(onFirstSignInEventLiveData) {
                requireContext().applicationContext.logAppsFlyerEvent(AppsFlyerEventLogger.EVENT_FIRST_SIGN_IN)
            }
        }
    }

    private fun initListeners() {
        requireView().btnSignin.setOnClickListener {
            hideKeyboardFromWindow(requireView().tietLastName)
            // TextInputLayout turns isErrorEnabled on when validateInput sets an error, and
            // validateInput turns it off only on a valid result, so any field still showing an
            // error blocks the request.
            if (!requireView().tilEmail.isErrorEnabled
                && !requireView().tilFirstName.isErrorEnabled
                && !requireView().tilLastName.isErrorEnabled
            ) {
                with(requireView().main) {
                    if (context.isNetworkAvailable()) {
                        // The phone value is the masked display text, so it includes the
                        // separators the mask inserted.
                        viewModel.signInUser(
                            email = requireView().tietEmail.editableText.toString(),
                            firstName = requireView().tietFirstName.editableText.toString(),
                            lastName = requireView().tietLastName.editableText.toString(),
                            phone = requireView().tietPhone.editableText.toString()
                        )
                    } else {
                        snackbarLong(context.getString(R.string.there_is_no_internet_connection))
                    }
                }
            }
        }

        requireView().btnFacebook.setOnClickListener {
            with(requireView().main) {
                if (context.isNetworkAvailable()) {
                    // An existing Facebook session is logged out first, so every tap starts a new
                    // login that asks only for the email permission.
                    if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
                    LoginManager.getInstance().logInWithReadPermissions(this@LoginFragment, arrayListOf("email"))
                } else {
                    snackbarLong(context.getString(R.string.there_is_no_internet_connection))
                }
            }
        }

        // Done on the last field hides the keyboard and clicks Sign in, so the same error and
        // network checks apply.
        requireView().tietLastName.setOnEditorActionListener { v, actionId, _ ->
            return@setOnEditorActionListener handleInputActionDone(actionId, v)
        }

        requireView().tvTerms.setOnClickListener { openLinkInBrowser(PRIVACY_POLICY) }
        requireView().tietEmail.afterTextChanged { viewModel.afterTextChangedEmail(it) }
        requireView().tietFirstName.afterTextChanged { viewModel.afterTextChangedFirstName(it) }
        requireView().tietLastName.afterTextChanged { viewModel.afterTextChangedLastName(it) }
        requireView().tietPhone.addTextChangedListener(
            MaskedTextChangedListener(
                PHONE_INPUT_MASK,
                requireView().tietPhone
            )
        )
        clearInputData()
    }

    private fun clearInputData() {
        // Posting defers the clear until the current work on the main thread finishes, after the
        // fields have restored any saved text. Each clear also fires the afterTextChanged
        // listeners, so the view model sees empty values.
        requireView().tietPhone.post {
            requireView().run {
                tietFirstName.text?.clear()
                tietLastName.text?.clear()
                tietEmail.text?.clear()
                tietPhone.text?.clear()
            }
        }
    }

    private fun navigateToHomeScreen() {
        findNavController().navigate(R.id.action_loginFragment_to_prayFragment)
    }

    private fun loginFormBottomInAnimation() {
        // The resting y is read before the view is moved to the display height, and the animation
        // then runs translationY toward that stored value, decelerating over ANIMATION_DURATION.
        var endY = requireView().svLogin.y
        requireView().svLogin.y = calculateStartYAnimationCoordinate()
        requireView().svLogin
            .animate()
            .translationY(endY)
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator()).start()


        // Started straight after the svLogin animation, so both run at the same time.
        endY = requireView().vFlex.y
        requireView().vFlex.y = calculateStartYAnimationCoordinate()
        requireView().vFlex
            .animate()
            .translationY(endY)
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator()).start()
    }

    private fun calculateStartYAnimationCoordinate(): Float {
        // Full display height in pixels, which places each view just below the bottom edge of the
        // screen before it animates.
        val display = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        return displayMetrics.heightPixels.toFloat()
    }

    private fun handleInputActionDone(actionId: Int, view: TextView): Boolean {
        // Only IME_ACTION_DONE is consumed; for any other action it returns false, so the field
        // keeps its default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboardFromWindow(view)
            requireView().btnSignin.callOnClick()
            true
        } else false
    }

    private fun hideKeyboardFromWindow(view: TextView) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // A valid result clears the message and collapses the error area. An invalid one passes 0 to
    // setErrorIconDrawable to remove the icon, then sets the message, which turns the error on.
    private fun validateInput(inputView: TextInputLayout, isValid: Boolean, errorMessage: String) {
        if (isValid) {
            inputView.apply { this.error = null; isErrorEnabled = false }
        } else {
            inputView.apply { setErrorIconDrawable(0); this.error = errorMessage }
        }
    }

    // Forwarded before super so the view model's Facebook callback manager receives the login
    // result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openLinkInBrowser(link: String) {
        // Opens the link with an implicit ACTION_VIEW intent, leaving the choice of app to the
        // system.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
