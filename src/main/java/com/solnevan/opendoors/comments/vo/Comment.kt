/*
 * Holds one comment for display. Its state can be null.
 */
package com.solnevan.opendoors.comments.vo

import com.solnevan.opendoors.comments.network.model.CommentResponse

data class Comment(val id: Long, val authorName: String, val comment: String, val state: CommentResponse.CommentStatus?)
