/*
 * Gson model of one prayer post as the server sends it, turned into the Room row by
 * toPrayPostEntity. Fields map one to one except the creation timestamp, which is parsed from UTC
 * text into epoch milliseconds.
 */
package com.solnevan.opendoors.pray.network.model

import com.google.gson.annotations.SerializedName
import com.solnevan.opendoors.pray.db.PrayPostEntity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class PrayPostResponse(@SerializedName("id") val id: Int,
                            @SerializedName("title") val title: String,
                            @SerializedName("story") val story: String,
                            @SerializedName("image") val image: String,
                            @SerializedName("is_prayed") val isPrayed: Boolean,
                            @SerializedName("creation_date") val createdAt: String?,
                            @SerializedName("video_link") val videoLink: String?,
                            @SerializedName("counter") val commentCounter: Int,
                            @SerializedName("preview_story") val previewStory: String,
                            @SerializedName("is_comment_enable") val isCommentEnable: Boolean,
                            @SerializedName("country") val country: String?) {

  fun toPrayPostEntity(): PrayPostEntity {
    return PrayPostEntity(id = id,
                          title = title,
                          story = story,
                          image = image,
                          isPrayed = isPrayed,
                          createdAtInMillis = getCreatedAtInMillis(),
                          videoLink = videoLink,
                          commentCounter = commentCounter,
                          previewStory = previewStory,
                          isCommentEnable = isCommentEnable,
                          country = country)
  }

  /**
   * Returns null when the server sent no timestamp or an empty one; otherwise parses it with the
   * shared formatter, which throws ParseException on text that does not match the pattern.
   */
  private fun getCreatedAtInMillis(): Long? {
    if (createdAt.isNullOrEmpty()) {
      return null
    }
    return FORMATTER.parse(createdAt)?.time
  }

  companion object {
    // Server timestamps are ISO-8601 in UTC
    val FORMATTER = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).also {
      // The 'Z' in the pattern is a quoted literal, not a zone field, so this setting is what
      // makes the parsed time UTC rather than the device zone.
      it.timeZone = TimeZone.getTimeZone("UTC")
    }
  }
}
