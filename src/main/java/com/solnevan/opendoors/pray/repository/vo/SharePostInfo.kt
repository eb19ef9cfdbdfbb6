/*
 * Pairs a post's share text with an optional file Uri to attach.
 */
package com.solnevan.opendoors.pray.repository.vo

import android.net.Uri

data class SharePostInfo(
    val content: String,
    val fileUri: Uri?
)
