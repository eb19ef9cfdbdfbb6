package com.solnevan.opendoors.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object TimeZoneUtil {

    /**
     * Get time zone offset representation of current device
     * @return pattern GMT-HH:MM, f.i. GMT+03:00
     */
    fun getDeviceTimeZone(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val currentLocalTime = calendar.time
        // ZZZZ gives a GMT offset. The formatter uses the default time zone, not the calendar's
        // GMT.
        val date = SimpleDateFormat("ZZZZ", Locale.getDefault())
        return date.format(currentLocalTime)
    }

}
