/*
 * Carries failure details: the server's "Error" JSON text, plus the HTTP code and exception set
 * after parsing.
 */
package com.solnevan.opendoors.common.network.vo

import com.google.gson.annotations.SerializedName

data class ErrorResponse(@SerializedName("Error")
                         val serverMessage: String? = null,
                         var code: Int? = null,
                         var exception: Throwable? = null)
