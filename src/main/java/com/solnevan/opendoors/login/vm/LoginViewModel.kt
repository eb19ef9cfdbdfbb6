/*
 * Validates the login form's email, first name and last name as the user types, and signs the user
 * in either from the form or through Facebook. Each keystroke goes into a per-field subject. After
 * a debounce, the text is checked against a pattern, which sets that field's validity flag and
 * error event. signInUser reads those flags and either sends a create-user request to the
 * repository or publishes which fields failed. Facebook results reach the callback manager through
 * onActivityResult. Call registerFacebookCallbackManager before getUserLoginMediatorLiveData,
 * because the mediator listens to whichever Facebook LiveData instance exists at that moment.
 */
package com.solnevan.opendoors.login.vm

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.CallbackManager
import com.solnevan.opendoors.R
import com.solnevan.opendoors.common.base.BaseViewModel
import com.solnevan.opendoors.common.extension.safeSubscriber
import com.solnevan.opendoors.common.network.model.CreateUserRequestBody
import com.solnevan.opendoors.common.network.util.FacebookLoginHelper
import com.solnevan.opendoors.common.network.vo.FacebookNetworkState
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import com.solnevan.opendoors.common.repository.vo.ValidationState
import com.solnevan.opendoors.common.util.RegexUtil
import com.solnevan.opendoors.common.util.TimeZoneUtil
import com.solnevan.opendoors.login.repository.LoginRepository
import com.solnevan.opendoors.login.vo.Credentials
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LoginViewModel @Inject constructor(private val repository: LoginRepository, val context: Application)
    : BaseViewModel(context) {

    /**
     * Only the validate* callbacks write these flags. They go false on every new keystroke and
     * true only once debounced, trimmed input matches its pattern, so empty or still-pending input
     * counts as invalid.
     */
    private var isEmailValid = false;
    private var isFirstNameValid = false;
    private var isLastNameValid = false;

    companion object {
        const val PLATFORM = "android"

        private const val EMPTY_STRING = ""
        private const val WHITESPACE = " "
        private const val DASH = "-"

        /**
         * Used both as the input debounce and as the delay before signInUser reads the validity
         * flags.
         */
        private const val DEBOUNCE_TIME = 700L
    }

    /**
     * The same manager is handed to the Facebook helper and receives results in onActivityResult,
     * so both must share this instance.
     */
    private val callbackManager = CallbackManager.Factory.create()

    private val facebookLoginHelper: FacebookLoginHelper by lazy {
        FacebookLoginHelper(callbackManager)
    }

    private val credentialsLiveData = SingleLiveEvent<Credentials>()

    private var facebookLoginLiveData = MutableLiveData<FacebookNetworkState>()
    private var singleLoginLiveData = repository.userLoginNetworkStateLiveData

    var onFirstSignInEventLiveData = repository.onFirstSignInEventLiveData

    private val loginMediatorLiveData = MediatorLiveData<NetworkState>()

    private val emailSubject = PublishSubject.create<String>()
    private val firstNameSubject = PublishSubject.create<String>()
    private val lastNameSubject = PublishSubject.create<String>()

    val emailValidation = SingleLiveEvent<ValidationState>()
    val firstNameValidation = SingleLiveEvent<ValidationState>()
    val lastNameValidation = SingleLiveEvent<ValidationState>()

    init {
        subscribeInputSubjects()
    }

    private fun subscribeInputSubjects() {
        observeInput(emailSubject, emailValidation, this::validateEmail, R.string.login_email_error_message) {
            RegexUtil.validateEmail(it)
        }

        observeInput(firstNameSubject, firstNameValidation, this::validateFirstName,
                R.string.login_first_name_error_message) { RegexUtil.validateName(it) }

        observeInput(lastNameSubject, lastNameValidation, this::validateLastName,
                R.string.login_last_name_error_message) { RegexUtil.validateName(it) }
    }

    private fun observeInput(subject: PublishSubject<String>, liveData: MutableLiveData<ValidationState>,
                             validationResult: (Boolean) -> Unit, message: Int, regex: (String) -> Boolean) {
        // A keystroke first clears the flag and resets the error state to ValidationState(true).
        // Typing "a" then "ab" within 700 ms checks only "ab". Empty text stops after the reset,
        // leaving the flag false with no error shown.
        val observable = subject
                .map { validationResult(false); liveData.value = ValidationState(true); it }
                .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(createVerifyPattern(message, regex))
                .compose(retryWhenError {
                    // A failed match ends the stream with an error; this shows its message and
                    // retryWhenError resubscribes. Because the source is a PublishSubject, later
                    // keystrokes are still validated.
                    liveData.value = ValidationState(false, it.message!!)
                })

        // Only input that passed createVerifyPattern reaches this callback, which marks the field
        // valid.
        val disposable = observable.safeSubscriber { validationResult(true) }

        addToComposer(disposable)
    }

    private fun validateEmail(value: Boolean) {
        isEmailValid = value
    }

    private fun validateFirstName(value: Boolean) {
        isFirstNameValid = value
    }

    private fun validateLastName(value: Boolean) {
        isLastNameValid = value
    }

    /*
        TextWatchers
     */
    fun afterTextChangedEmail(input: String) {
        emailSubject.onNext(input)
    }

    fun afterTextChangedFirstName(input: String) {
        firstNameSubject.onNext(input)
    }

    fun afterTextChangedLastName(input: String) {
        lastNameSubject.onNext(input)
    }

    fun signInUser(email: String, firstName: String, lastName: String, phone: String) {
        // The wait matches the debounce, so a validation still pending from the last keystroke can
        // finish before the flags are read on the main thread.
        val single = Single.just(EMPTY_STRING)
                .delay(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

        val disposable = single.safeSubscriber {
                    if (isEmailValid && isFirstNameValid && isLastNameValid) {
                        // All three fields are valid here; phone has no flag and is only
                        // reformatted.
                        val body = CreateUserRequestBody(
                                email,
                                firstName,
                                lastName,
                                formatPhoneNumber(phone),
                                PLATFORM,
                                TimeZoneUtil.getDeviceTimeZone()
                        )
                        repository.createUser(body)
                    } else {
                        // Lets the screen show which of the three fields failed.
                        credentialsLiveData.value = Credentials(isEmailValid, isFirstNameValid, isLastNameValid)
                    }
                }

        addToComposer(disposable)
    }

    /**
     * "+1 555-0100" becomes "+15550100". Input of only spaces or dashes becomes "" and then null.
     */
    private fun formatPhoneNumber(phone: String) = phone
            .replace(WHITESPACE, EMPTY_STRING)
            .replace(DASH, EMPTY_STRING)
            .ifEmpty { null }

    fun registerFacebookCallbackManager() {
        // Replaces the field; a mediator source registered earlier stays attached to the previous
        // instance.
        facebookLoginLiveData = facebookLoginHelper.registerFacebookCallback()
    }

    /**
     *  @param errorMessage error message which should be sent in case when input does not pass verification
     *  @param regex predicate which should be used for verification
     */
    private fun createVerifyPattern(errorMessage: Int, regex: (String) -> Boolean) =
            ObservableTransformer<String, String> {
                // Trims the text and tests the predicate. A failed filter makes singleOrError
                // throw NoSuchElementException, which becomes an Exception carrying the given
                // string resource. Any other error is passed through unchanged.
                it.flatMap { inputStr ->
                    Observable.just(inputStr)
                            .map { str -> str.trim() }
                            .filter { str -> regex(str) }
                            .singleOrError()
                            .onErrorResumeNext { t ->
                                if (t is NoSuchElementException) {
                                    Single.error(Exception(context.getString(errorMessage)))
                                } else {
                                    Single.error(t)
                                }
                            }
                            .toObservable()
                }
            }

    /**
     * Passes each error to [onError] and resubscribes to the upstream
     */
    private fun retryWhenError(onError: (t: Throwable) -> Unit): ObservableTransformer<String, String> =
            ObservableTransformer { observable ->
                observable
                        .retryWhen { errors ->
                            errors.flatMap { error ->
                                onError(error)
                                // Emitting any item tells retryWhen to resubscribe; the value
                                // itself is ignored.
                                Observable.just(EMPTY_STRING)
                            }
                        }
            }

    fun getCredentialsLiveData(): LiveData<Credentials> {
        return credentialsLiveData
    }

    fun getUserLoginMediatorLiveData(): MediatorLiveData<NetworkState> {
        // addSource throws if the same source is added again with a different observer. Each call
        // creates new lambdas, so the old registration is removed first, making repeated calls
        // possible.
        loginMediatorLiveData.removeSource(singleLoginLiveData)
        loginMediatorLiveData.addSource(singleLoginLiveData) { loginMediatorLiveData.value = singleLoginLiveData.value }

        loginMediatorLiveData.removeSource(facebookLoginLiveData)
        loginMediatorLiveData.addSource(facebookLoginLiveData) {
            // Null values, such as those set by clearLoginLiveData, and non-success states are
            // ignored. A successful Facebook login with a user body goes through the same
            // repository.createUser call as the form path.
            if (it != null && it.networkState.status == Status.SUCCESS) {
                it.userBody?.let { body -> repository.createUser(body) }
            }
        }

        return loginMediatorLiveData
    }

    /**
     * Returns the callback manager's answer on whether it handled this result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?):
            Boolean = callbackManager.onActivityResult(requestCode, resultCode, data)

    override fun onCleared() {
        // The repository is cleared before the base class's own cleanup.
        repository.onCleared()
        super.onCleared()
    }

    fun clearLoginLiveData() {
        // Clearing a LiveData sends null to the mediator's observers. The login source forwards it
        // as the mediator's value, while the Facebook source's null check skips it.
        singleLoginLiveData.value = null
        facebookLoginLiveData.value = null
    }
}
