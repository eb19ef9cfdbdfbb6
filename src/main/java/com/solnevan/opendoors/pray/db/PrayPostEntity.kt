/*
 * A Room table row for one prayer post, also Serializable so instances can be written with Java
 * serialization.
 */
package com.solnevan.opendoors.pray.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class PrayPostEntity(
  @PrimaryKey(autoGenerate = false)
  var id: Int,
  var title: String? = null,
  var story: String? = null,
  var image: String? = null,
  var isPrayed: Boolean,
  var createdAtInMillis: Long? = null,
  var videoLink: String? = null,
  var commentCounter: Int = 0,
  var previewStory: String? = null,
  var isCommentEnable: Boolean,
  var country: String? = null
) : Serializable
