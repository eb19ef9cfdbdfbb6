// Stand-in for the Twitter SDK's tweet composer (not served by the registry here): show() starts a
// real share intent, to the Twitter app when one is installed, else to the web composer.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri

class TweetComposer {
    class Builder(private val context: Context) {
        private var text: String? = null
        private var image: Uri? = null

        fun text(text: String) = apply { this.text = text }
        fun image(image: Uri) = apply { this.image = image }

        fun show() {
            val appIntent = Intent(Intent.ACTION_SEND).apply {
                setPackage(TWITTER_PACKAGE)
                type = if (image != null) "image/jpeg" else "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                image?.let {
                    putExtra(Intent.EXTRA_STREAM, it)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
            val intent = if (appIntent.resolveActivity(context.packageManager) != null) appIntent
            else Intent(Intent.ACTION_VIEW, Uri.parse(WEB_COMPOSER).buildUpon().appendQueryParameter("text", text).build())
            context.startActivity(intent)
        }
    }

    companion object {
        private const val TWITTER_PACKAGE = "com.twitter.android"
        private const val WEB_COMPOSER = "https://twitter.com/intent/tweet"
    }
}
