package com.solnevan.opendoors.common.network.interceptor

import android.content.SharedPreferences

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val preferences: SharedPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.header("User-Agent", buildUserAgentValue())

        val token = preferences.getString("token", "").orEmpty()
        if (token.isNotEmpty()) request.header("token", token)

        val firebaseToken = preferences.getString("firebase token", "").orEmpty()
        if (firebaseToken.isNotEmpty()) request.header("firebase-token", firebaseToken)

        return chain.proceed(request.build())
    }

    private fun buildUserAgentValue(): String {
        var result = ""
        result += "OpenDoors-Android-"
        result += "v."
        result += "3.0.10"
        return result
    }
}
