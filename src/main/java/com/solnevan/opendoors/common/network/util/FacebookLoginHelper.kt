/*
 * Turns a Facebook login into sign-in data. It hooks a callback onto the given callback manager.
 * When login succeeds with an active token, the callback asks the Graph API for the user's email
 * and names and publishes a CreateUserRequestBody through LiveData; if the lookup or login fails,
 * it publishes a FAILED state instead. Callers register first, then observe the returned LiveData.
 * A cancelled login publishes nothing.
 */
package com.solnevan.opendoors.common.network.util

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.solnevan.opendoors.common.network.model.CreateUserRequestBody
import com.solnevan.opendoors.common.network.vo.FacebookNetworkState
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.util.TimeZoneUtil

import java.util.concurrent.Executors

class FacebookLoginHelper(private val callbackManager: CallbackManager) {

    /**
     * The one stream returned by every registerFacebookCallback call, so repeated calls hand back
     * the same LiveData.
     */
    private val facebookLoginLiveData = MutableLiveData<FacebookNetworkState>()
    /**
     * These fields hold the last fetched profile values; each Graph response overwrites them
     * before they are copied into the request body.
     */
    private var email = ""
    private var firstName = ""
    private var lastName = ""

    fun registerFacebookCallback(): MutableLiveData<FacebookNetworkState> {
        // Registration happens on this new worker thread, not on the caller's thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        // Without an active current token nothing is published, so observers see
                        // no state for this login.
                        if (AccessToken.isCurrentAccessTokenActive()) {
                            // Reads the profile fields from the Graph "me" response
                            val fbGraphCallback = GraphRequest.GraphJSONObjectCallback { _, response ->
                                try {
                                    // getString throws when a field is absent, and a null JSON
                                    // object also throws; both cases land in the catch and publish
                                    // FAILED.
                                    email = response.jsonObject.getString("email")
                                    firstName = response.jsonObject.getString("first_name")
                                    lastName = response.jsonObject.getString("last_name")
                                    facebookLoginLiveData.value = FacebookNetworkState(
                                        networkState = NetworkState(Status.SUCCESS),
                                        userBody = CreateUserRequestBody(
                                            email = email,
                                            first_name = firstName,
                                            last_name = lastName,
                                            platform = "android",
                                            timeZone = TimeZoneUtil.getDeviceTimeZone()
                                        )
                                    )

                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                    facebookLoginLiveData.value = FacebookNetworkState(
                                        networkState = NetworkState(Status.FAILED)
                                    )
                                }
                            }
                            val graphRequest = GraphRequest.newMeRequest(
                                result.accessToken,
                                fbGraphCallback
                            )

                            val parameters = Bundle()
                            // The Graph API returns only the fields named here, and the callback
                            // above reads exactly these three.
                            parameters.putString("fields", "email, first_name, last_name")
                            graphRequest.parameters = parameters
                            graphRequest.executeAsync()
                        }
                    }

                    override fun onCancel() {}

                    override fun onError(error: FacebookException) {
                        facebookLoginLiveData.value = FacebookNetworkState(
                            networkState = NetworkState(Status.FAILED)
                        )
                        // After an authorization error, any current session is logged out, so the
                        // next attempt starts without the old token.
                        if (error is FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut()
                            }
                        }
                    }
                })
        }
        // shutdown lets the queued registration task finish and then lets the thread end; the
        // LiveData is returned without waiting for it.
        executor.shutdown()
        return facebookLoginLiveData
    }
}
