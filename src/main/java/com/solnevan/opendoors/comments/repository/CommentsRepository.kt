/*
 * Loads, pages, submits and reports comments for a post through CommentsService, mapping each
 * response to Comment and posting results to the SingleLiveEvent fields. Each method builds one
 * reactive chain on the IO scheduler, posts any error to networkLiveData, and passes the
 * subscription to addToComposer. Submitting and reporting call the server first, then fetch the
 * first page again so the whole list is replaced.
 */
package com.solnevan.opendoors.comments.repository

import com.solnevan.opendoors.comments.network.CommentsService
import com.solnevan.opendoors.comments.network.model.CommentRequestBody
import com.solnevan.opendoors.comments.vo.Comment
import com.solnevan.opendoors.common.base.BaseRepository
import com.solnevan.opendoors.common.extension.safeSubscriber
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CommentsRepository @Inject constructor(private val commentsService:
        CommentsService) : BaseRepository() {

    /**
     * Only the initial load posts LOADING and LOADED, while every method posts errors here.
     */
    val networkLiveData = SingleLiveEvent<NetworkState>()
    val commentsLiveData = SingleLiveEvent<List<Comment>>()
    val scrollToTopLiveData = SingleLiveEvent<Unit>()
    val reportSentLiveData = SingleLiveEvent<Unit>()
    val onCommentSubmittedLiveData = SingleLiveEvent<Unit>()

    fun obtainInitialComments(postId: Long) {
        // subscribeOn applies to the whole chain wherever it sits, so the request, the mapping and
        // the LOADING post all run on the IO scheduler.
        commentsService.obtainComments(postId)
                .map { list -> list.map { it.toComment() } }
                .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
                .subscribeOn(Schedulers.io())
                .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
                .safeSubscriber { commentList ->
                    commentsLiveData.postValue(commentList)
                    networkLiveData.postValue(NetworkState.LOADED)
                }.also { addToComposer(it) }
    }

    fun obtainAfterComments(postId: Long, offset: Int) {
        commentsService.obtainComments(postId, offset)
                .map { list -> list.map { it.toComment() } }
                .subscribeOn(Schedulers.io())
                .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
                .safeSubscriber { commentsList ->
                    val list = commentsLiveData.value?.toMutableList()
                    list?.addAll(commentsList)
                    commentsLiveData.postValue(list)
                }.also { addToComposer(it) }
    }

    fun submitComment(postId: Long, comment: String) {
        val requestBody = CommentRequestBody(comment)
        // flatMap waits for the submit response, discards it and then fetches the first page with
        // no offset.
        commentsService.submitComment(postId, requestBody)
                .flatMap { commentsService.obtainComments(postId) }
                .subscribeOn(Schedulers.io())
                .map { list -> list.map { it.toComment() } }
                .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
                .safeSubscriber {
                    // The new list is posted before the scroll and submitted signals fire.
                    commentsLiveData.postValue(it)
                    scrollToTopLiveData.call()
                    onCommentSubmittedLiveData.call()
                }.also { addToComposer(it) }
    }

    fun reportComment(commentId: Long, postId: Long) {
        commentsService.reportComment(commentId)
                .flatMap { commentsService.obtainComments(postId) }
                .subscribeOn(Schedulers.io())
                .map { list -> list.map { it.toComment() } }
                .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
                .safeSubscriber {
                    // As with submitting, the fetched first page replaces the list before
                    // reportSentLiveData fires.
                    commentsLiveData.postValue(it)
                    reportSentLiveData.call()
                }.also { addToComposer(it) }
    }
}
