/*
 * Connects the comments screen to the comments repository. Screen events such as loading, paging,
 * sending and reporting are passed to that repository, and its one-shot event streams are exposed
 * unchanged for the screen to observe. This class owns the events for the send button state, input
 * reset and logout.
 */
package com.solnevan.opendoors.comments.vm

import android.app.Application
import android.text.Editable
import com.solnevan.opendoors.comments.repository.CommentsRepository
import com.solnevan.opendoors.comments.vo.Comment
import com.solnevan.opendoors.common.base.BaseViewModel
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import com.solnevan.opendoors.pray.repository.PrayRepository
import dagger.Lazy
import javax.inject.Inject

class CommentsViewModel @Inject constructor(
    context: Application,
    private val commentRepository: Lazy<CommentsRepository>,
    private val prayRepository: Lazy<PrayRepository>,
) : BaseViewModel(context) {

    enum class ViewState(private val enabled: Boolean) {
        ENABLE(true), DISABLE(false);

        val isEnable get() = enabled
    }

    val sendActionStateLiveData = SingleLiveEvent<ViewState>()

    /**
     * Each get() runs during construction, so the comments repository is created with this view
     * model, and these fields hold the repository's own event objects.
     */
    val networkLiveData: SingleLiveEvent<NetworkState> = commentRepository.get().networkLiveData
    val commentsLiveData: SingleLiveEvent<List<Comment>> = commentRepository.get().commentsLiveData
    val scrollToTopLiveData: SingleLiveEvent<Unit> = commentRepository.get().scrollToTopLiveData
    val reportSentLiveData: SingleLiveEvent<Unit> = commentRepository.get().reportSentLiveData
    val onCommentSubmittedLiveData: SingleLiveEvent<Unit> = commentRepository.get().onCommentSubmittedLiveData
    val restoreInputLiveData = SingleLiveEvent<Unit>()
    val logoutLiveData = SingleLiveEvent<Unit>()

    fun onCreate(postId: Int) {
        commentRepository.get().obtainInitialComments(postId.toLong())
    }

    fun onEndScrolled(postId: Int, offset: Int) {
        commentRepository.get().obtainAfterComments(postId.toLong(), offset)
    }

    /**
     * Blank covers empty and whitespace-only input, so "  \n" disables sending. postValue also
     * works off the main thread.
     */
    fun afterTextChangedMessage(input: String) {
        if (input.isBlank()) {
            sendActionStateLiveData.postValue(ViewState.DISABLE)
        } else {
            sendActionStateLiveData.postValue(ViewState.ENABLE)
        }
    }

    fun onSendClicked(postId: Int, comment: Editable) {
        // Newlines are removed before trimming, so "hi\n there " becomes "hi there".
        comment.toString().replace("\n", "").trim().let {
                trimmed -> commentRepository.get().submitComment(postId.toLong(), trimmed)
        }
        // The input reset fires as soon as submitComment returns.
        restoreInputLiveData.call()
    }

    fun onReportClicked(commentsId: Long, postId: Int) {
        commentRepository.get().reportComment(commentsId, postId.toLong())
    }

    /**
     * The repository's subscriptions are disposed before the base class disposes this view model's
     * own.
     */
    override fun onCleared() {
        commentRepository.get().onCleared()
        super.onCleared()
    }

    /**
     * The pray repository's database is cleared first, and only then is logout signalled.
     */
    fun clearAndExit() {
        prayRepository.get().clearDatabase()
        logoutLiveData.call()
    }
}
