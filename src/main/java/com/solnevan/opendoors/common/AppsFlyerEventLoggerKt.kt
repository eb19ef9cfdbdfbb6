/*
 * Lets any Context log a named AppsFlyer event, sent with an empty value map.
 */
@file:JvmName("AppsFlyerEventLoggerKt")

package com.solnevan.opendoors.common

import android.content.Context
import com.appsflyer.AppsFlyerLib

fun Context.logAppsFlyerEvent(eventType: String) {
    AppsFlyerLib.getInstance().logEvent(
        this,
        eventType,

        mapOf()
    )
}
