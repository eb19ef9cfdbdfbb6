/*
 * Device-registration PUT body; Gson sends the field under its own name.
 */
package com.solnevan.opendoors.common.network.model

data class UpdateFirebaseTokenRequestBody(val device_registration_id: String)
