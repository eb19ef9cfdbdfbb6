/*
 * Signs a user in through the login service and registers the device's Firebase push token with
 * the backend. createUser stores the returned auth token in shared preferences. It then fetches
 * the Firebase instance token asynchronously, uploads it through updateFirebaseToken and caches it
 * locally. Both requests report progress through the one userLoginNetworkStateLiveData, and each
 * subscription is handed to the base class through addToComposer.
 */
package com.solnevan.opendoors.login.repository

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData

import com.google.firebase.iid.FirebaseInstanceId
import com.solnevan.opendoors.common.PreferencesConstant
import com.solnevan.opendoors.common.base.BaseRepository
import com.solnevan.opendoors.common.extension.safeSubscriber
import com.solnevan.opendoors.common.network.LoginService
import com.solnevan.opendoors.common.network.model.CreateUserRequestBody
import com.solnevan.opendoors.common.network.model.UpdateFirebaseTokenRequestBody
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class LoginRepository @Inject constructor(private val loginService: LoginService,
                                          private val preferences: SharedPreferences)
    : BaseRepository() {
    /**
     * Shared by both requests: it gets LOADING on subscribe, an error state on failure and LOADED
     * on success.
     */
    val userLoginNetworkStateLiveData = MutableLiveData<NetworkState>()
    /**
     * JvmName makes the Java getter getFirstSignInEventLiveData, without the "on" prefix.
     */
    @get:JvmName("getFirstSignInEventLiveData")
    val onFirstSignInEventLiveData = SingleLiveEvent<Boolean>()

    fun createUser(body: CreateUserRequestBody) {
        val subscription = loginService.createUser(body)
            .doOnSubscribe {
                // doOnSubscribe sits above subscribeOn, so it runs on the io thread, which is why
                // postValue is used here and not setValue.
                userLoginNetworkStateLiveData.postValue(NetworkState.LOADING)
            }
            .subscribeOn(Schedulers.io())
            .doOnError {
                userLoginNetworkStateLiveData.postValue(NetworkState.error(it))
            }
            .safeSubscriber { createUserResponse ->
                saveTokenToSecurePreferences(createUserResponse.token)

                // The instance id lookup finishes later, so the token upload's LOADING may reach
                // observers after the LOADED posted below.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
                    val firebaseToken = instanceIdResult.token
                    updateFirebaseToken(firebaseToken)
                    preferences.edit().putString(PreferencesConstant.FIREBASE_TOKEN, firebaseToken).apply()
                }

                // The event is posted only when isRegistration is true, so its value is always
                // true.
                if (createUserResponse.isRegistration) onFirstSignInEventLiveData.postValue(createUserResponse.isRegistration)
                userLoginNetworkStateLiveData.postValue(NetworkState.LOADED)
            }

        addToComposer(subscription)
    }

    fun updateFirebaseToken(firebaseToken: String) {
        val body = UpdateFirebaseTokenRequestBody(firebaseToken)
        val subscription = loginService.updateFirebaseToken(body)
            .doOnSubscribe {
                userLoginNetworkStateLiveData.postValue(NetworkState.LOADING)
            }
            .subscribeOn(Schedulers.io())
            .doOnError {
                userLoginNetworkStateLiveData.postValue(NetworkState.error(it))
            }
            .safeSubscriber {
                userLoginNetworkStateLiveData.setValue(NetworkState.LOADED)
                // Setting null right after LOADED means an observer that attaches later sees null,
                // not a finished state.
                userLoginNetworkStateLiveData.setValue(null)
            }

        addToComposer(subscription)
    }

    private fun saveTokenToSecurePreferences(token: String) {
        preferences.edit().putString(PreferencesConstant.TOKEN, token).apply()
    }
}
