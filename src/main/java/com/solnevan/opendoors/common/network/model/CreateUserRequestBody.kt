/*
 * Sign-in request body serialized by Gson. The snake_case properties go out under their own names,
 * timeZone is renamed to time_zone, and only timeZone has no default.
 */
package com.solnevan.opendoors.common.network.model

import com.google.gson.annotations.SerializedName

data class CreateUserRequestBody(val email: String? = null,
                                 val first_name: String? = null,
                                 val last_name: String? = null,
                                 val phone_number: String? = null,
                                 val platform: String? = null,
                                 @SerializedName("time_zone") val timeZone: String
)
