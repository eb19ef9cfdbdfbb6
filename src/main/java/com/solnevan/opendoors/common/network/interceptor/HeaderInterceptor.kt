/*
 * OkHttp interceptor that rebuilds every outgoing request with headers taken from
 * SharedPreferences. It adds the app's User-Agent and, when they are stored, the session token and
 * the Firebase token, then passes the request on down the chain.
 */
package com.solnevan.opendoors.common.network.interceptor

import android.content.SharedPreferences

import com.solnevan.opendoors.BuildConfig
import com.solnevan.opendoors.common.PreferencesConstant

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val preferences: SharedPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.header(PreferencesConstant.USER_AGENT, buildUserAgentValue())

        // A missing or empty preference reads as an empty string, and the header is then left off,
        // so requests made before sign-in carry no token.
        val token = preferences.getString(PreferencesConstant.TOKEN, "").orEmpty()
        if (token.isNotEmpty()) request.header(PreferencesConstant.TOKEN, token)

        val firebaseToken = preferences.getString(PreferencesConstant.FIREBASE_TOKEN, "").orEmpty()
        // The value is read under FIREBASE_TOKEN but sent under a different header name,
        // FIREBASE_TOKEN_KEY.
        if (firebaseToken.isNotEmpty()) request.header(PreferencesConstant.FIREBASE_TOKEN_KEY, firebaseToken)

        return chain.proceed(request.build())
    }

    /**
     * Joins APP_NAME, PLATFORM and VERSION_MARKER plus the build's version name, with DIVIDER
     * between the first three parts.
     */
    private fun buildUserAgentValue(): String = with(PreferencesConstant) {
        "$APP_NAME$DIVIDER$PLATFORM$DIVIDER$VERSION_MARKER${BuildConfig.VERSION_NAME}"
    }
}
