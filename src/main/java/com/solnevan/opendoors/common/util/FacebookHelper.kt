/*
 * Facebook App Links and sharing helpers. One reads a post id from the last path segment of an
 * incoming app link's target URI. Another builds the backend share URI for a post id. A third
 * shows the Facebook share dialog for a link with a quote.
 */
package com.solnevan.opendoors.common.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.facebook.applinks.AppLinkData
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import kotlin.text.substringAfterLast

object FacebookHelper {

    private const val PATH_DELIMITER = '/'

    fun getPostId(intent: Intent?): String? {
        // For example, a target path ending in /posts/42 yields "42"; a null at any step of the
        // chain returns null.
        return intent?.let { AppLinkData.createFromAlApplinkData(it)?.targetUri }?.path?.substringAfterLast(PATH_DELIMITER)
    }

    fun shareToFacebook(activity: FragmentActivity?, contentUrl: Uri?, quote: String) {
        val shareContent = ShareLinkContent.Builder()
            .setContentUrl(contentUrl)
            .setQuote(quote)
            .build()
        // With a null activity, nothing is shown and the call does nothing.
        activity?.let { ShareDialog.show(it, shareContent) }
    }

    fun buildSharingUri(postId: Int): Uri {
        // The id is appended directly after the trailing slash of the share path.
        return Uri.parse("${getSharePath()}$postId")
    }

    /**
     * Base address of the backend endpoint used for facebook sharing
     */
    private fun getSharePath(): String {
        return "https://share.example/api/mobile/share/facebook/"
    }

}
