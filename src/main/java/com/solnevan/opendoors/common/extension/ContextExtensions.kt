package com.solnevan.opendoors.common.extension

import android.content.Context
import android.net.ConnectivityManager
import com.solnevan.opendoors.R
import com.solnevan.opendoors.common.network.vo.ErrorResponse
import java.io.IOException

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/**
 * The server's own message when it sent one; otherwise "no internet" for a failed connection and a
 * general message for anything else.
 */
fun Context.getErrorMessageFromServer(error: ErrorResponse?): String = when {
    !error?.serverMessage.isNullOrBlank() -> error?.serverMessage.orEmpty()
    error?.exception is IOException -> getString(R.string.there_is_no_internet_connection)
    else -> getString(R.string.error_unknown)
}
