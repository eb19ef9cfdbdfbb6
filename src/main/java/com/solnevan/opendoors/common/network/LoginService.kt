/*
 * Declares the Retrofit endpoints for signing a user in and for registering the device's Firebase
 * token. Each call returns an RxJava type that sends its request only when subscribed.
 */
package com.solnevan.opendoors.common.network

import com.solnevan.opendoors.common.network.model.CreateUserRequestBody
import com.solnevan.opendoors.common.network.model.CreateUserResponse
import com.solnevan.opendoors.common.network.model.UpdateFirebaseTokenRequestBody

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface LoginService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/api/mobile/login/")
    fun createUser(@Body body: CreateUserRequestBody): Single<CreateUserResponse>

    @PUT("/api/mobile/device-registration-id/")
    fun updateFirebaseToken(@Body body: UpdateFirebaseTokenRequestBody): Completable
}
