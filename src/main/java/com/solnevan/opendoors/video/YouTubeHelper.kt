/*
 * Extracts an 11-character YouTube video id from a URL and returns an empty string for blank input
 * or when nothing is found. A case-insensitive regex is tried first. If it yields no 11-character
 * id, the text after youtu.be/ and then after y2u.be/ is taken, cut at the first question mark.
 */
package com.solnevan.opendoors.video

import java.util.regex.Pattern

object YouTubeHelper {
    fun getYoutubeId(youtubeUrl: String): String {
        var vId = ""

        if (youtubeUrl.isBlank()) return vId

        // Group 7 captures everything after the marker up to #, & or ?. For watch?v=abcdefghijk
        // the optional ?, v and = are consumed, and group 7 is abcdefghijk.
        val pattern = Pattern.compile(
            "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*",
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(youtubeUrl)
        if (matcher.matches()) {
            val matchedId = matcher.group(7)
            // Ids of any other length are discarded, which leaves vId blank so the fallbacks below
            // run.
            if (matchedId?.length == 11)
                vId = matchedId
        }

        if (vId.isBlank() && youtubeUrl.contains("youtu.be/")) {
            // Element 1 is the text after the first youtu.be/. For youtu.be/abc?t=5 it is abc?t=5,
            // which is trimmed to abc below.
            vId = youtubeUrl.split("youtu.be/".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()[1]
            if (vId.contains("?"))
                vId = vId.split("\\?".toRegex()).dropLastWhile {
                    it.isEmpty()
                }.toTypedArray()[0]
        }

        // Applies the same fallback to the y2u.be short domain, reached only if the earlier steps
        // left vId blank.
        if (vId.isBlank() && youtubeUrl.contains("y2u.be/")) {
            vId = youtubeUrl.split("y2u.be/".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()[1]
            if (vId.contains("?"))
                vId = vId.split("\\?".toRegex()).dropLastWhile {
                    it.isEmpty()
                }.toTypedArray()[0]
        }

        return vId
    }
}
