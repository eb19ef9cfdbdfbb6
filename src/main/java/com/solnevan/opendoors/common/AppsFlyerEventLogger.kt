/*
 * Groups the AppsFlyer event names for registration, prayer requests and sharing, along with an
 * uninstall-tracking key, as string constants.
 */
package com.solnevan.opendoors.common

object AppsFlyerEventLogger {
    const val EVENT_FIRST_SIGN_IN = "af_complete_registration"
    const val EVENT_SUBMIT_PRAYER_REQUEST = "af_prayer_request"
    const val EVENT_COMMON_SHARE = "af_common_share"
    const val EVENT_FACEBOOK_SHARE = "af_facebook_share"
    const val EVENT_TWITTER_SHARE = "af_twitter_share"

    const val UNINSTALL_TRACKING = "af-uinstall-tracking"
}
