/*
 * Describes a comment as the server returns it and converts it into the app's Comment model. Gson
 * maps the snake_case JSON keys, including the nested user and status, onto these fields.
 */
package com.solnevan.opendoors.comments.network.model

import com.google.gson.annotations.SerializedName
import com.solnevan.opendoors.comments.vo.Comment

data class CommentResponse(
        @SerializedName("id")
        val id: Long,
        @SerializedName("comment")
        val comment: String,
        @SerializedName("creation_date")
        val createdAt: String,
        @SerializedName("user")
        val author: Author,
        @SerializedName("status")
        val status: CommentStatus
) {

    /**
     * Merges the author into one display name and passes the status through as the state; both ids
     * on the author are dropped.
     */
    fun toComment(): Comment = Comment(id = id,
            authorName = author.fullName,
            comment = comment,
            state = status)

    data class Author(
            @SerializedName("id")
            val id: Long,
            @SerializedName("first_name")
            val firstName: String,
            @SerializedName("last_name")
            val lastName: String
    ) {
        // Joins the names with one space, so first "A" and last "B" give "A B".
        val fullName
            get() = "$firstName $lastName"
    }

    enum class CommentStatus {
        POSTED,
        REPORTED,
        FLAGGED,
        BLOCKED
    }
}
