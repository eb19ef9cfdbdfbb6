// Stand-in for the Twitter SDK's core (not served by the registry here): keeps the configuration
// the app initialises it with. Only the members the app calls.
package com.twitter.sdk.android.core

import android.content.Context

object Twitter {
    var config: TwitterConfig? = null
        private set

    fun initialize(config: TwitterConfig) {
        this.config = config
    }
}

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

class DefaultLogger(val logLevel: Int)

class TwitterConfig private constructor(
    val context: Context,
    val logger: DefaultLogger?,
    val authConfig: TwitterAuthConfig?,
    val debug: Boolean
) {
    class Builder(context: Context) {
        private val context = context.applicationContext
        private var logger: DefaultLogger? = null
        private var authConfig: TwitterAuthConfig? = null
        private var debug = false

        fun logger(logger: DefaultLogger) = apply { this.logger = logger }
        fun twitterAuthConfig(authConfig: TwitterAuthConfig) = apply { this.authConfig = authConfig }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun build() = TwitterConfig(context, logger, authConfig, debug)
    }
}
