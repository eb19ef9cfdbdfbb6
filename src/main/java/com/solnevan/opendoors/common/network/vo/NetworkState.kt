/*
 * LOADED and LOADING are shared instances, while error() builds a FAILED state from a throwable.
 */
package com.solnevan.opendoors.common.network.vo

import com.google.gson.Gson

import java.io.IOException

import retrofit2.HttpException

/**
 * Loading status of a network operation, with the error details when it failed.
 */
data class NetworkState(val status: Status, val error: ErrorResponse? = null) {
    companion object {

        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        @Throws(IOException::class)
        fun error(throwable: Throwable): NetworkState {
            var errorResponse = ErrorResponse()

            if (throwable is HttpException) {
                // Reading the error body consumes it and may throw the IOException declared above.
                val errorBody = throwable.response()?.errorBody()?.string()
                val errorJson = if (!errorBody.isNullOrBlank()) {
                    errorBody
                } else
                    null

                // Malformed JSON falls back to an empty response rather than propagating.
                try {
                    errorResponse = Gson().fromJson(
                        errorJson,
                        ErrorResponse::class.java
                    )
                } catch (e: Exception) {
                    errorResponse = ErrorResponse()
                }
                // The code comes from the HTTP exception because the JSON supplies only the
                // message.
                errorResponse.code = throwable.code()
            }

            // For non-HTTP throwables such as IOException, the response is otherwise empty and
            // holds only the exception.
            errorResponse.exception = throwable

            return NetworkState(Status.FAILED, errorResponse)
        }
    }
}
