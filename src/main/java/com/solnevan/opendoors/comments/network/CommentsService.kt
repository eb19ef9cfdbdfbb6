/*
 * Retrofit interface for a prayer post's comment endpoints; every call returns an RxJava Single.
 */
package com.solnevan.opendoors.comments.network

import com.solnevan.opendoors.comments.network.model.CommentRequestBody
import com.solnevan.opendoors.comments.network.model.CommentResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommentsService {

    /**
     * Paged by offset and limit, which default to 0 and 20.
     */
    @GET("/api/mobile/prayer/{post_id}/comment/")
    fun obtainComments(@Path("post_id") postId: Long,
                       @Query("offset") offset: Int = 0,
                       @Query("limit") limit: Int = 20): Single<List<CommentResponse>>

    @POST("/api/mobile/prayer/{post_id}/comment/")
    fun submitComment(@Path("post_id") postId: Long, @Body body: CommentRequestBody): Single<Any>

    /**
     * Sends no body; the comment is named only by its path id, and the response is left untyped as
     * Any.
     */
    @PATCH("/api/mobile/comment/{comment_id}/abuse/")
    fun reportComment(@Path("comment_id") commentId: Long): Single<Any>
}
