/*
 * Holds the text of a new comment, sent as a request body.
 */
package com.solnevan.opendoors.comments.network.model

data class CommentRequestBody(val comment: String)
