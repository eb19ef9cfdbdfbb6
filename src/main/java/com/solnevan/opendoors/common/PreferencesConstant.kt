/*
 * Shared string constants: preference keys for the Firebase token and a token, the User-Agent
 * name, and the platform, version marker, divider and app name pieces.
 */
package com.solnevan.opendoors.common

object PreferencesConstant {
    const val FIREBASE_TOKEN_KEY = "firebase-token"
    const val TOKEN = "token"
    const val FIREBASE_TOKEN = "firebase token"
    const val USER_AGENT = "User-Agent"
    const val PLATFORM = "Android"
    const val VERSION_MARKER: String = "v."
    const val DIVIDER: String = "-"
    const val APP_NAME: String = "OpenDoors"
}
