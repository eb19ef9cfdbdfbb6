/*
 * Sign-in reply; Gson maps is_first_sign_in onto isRegistration.
 */
package com.solnevan.opendoors.common.network.model

import com.google.gson.annotations.SerializedName

data class CreateUserResponse(
    @SerializedName("token") val token: String,
    @SerializedName("is_first_sign_in") val isRegistration: Boolean
)
