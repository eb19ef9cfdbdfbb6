/*
 * Checks the pieces of the comments screen outside the screen itself. These are mapping a
 * CommentResponse to a Comment, the payloads DiffCallback gives for changed rows, when
 * InfiniteScrollListener asks for another page, and when CommentsViewModel enables sending. Each
 * test builds its objects directly, with fixed sizes and inputs, and the view model's repository
 * wraps a Retrofit service on localhost.
 */
package com.solnevan.opendoors.comments

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.solnevan.opendoors.HostRunner
import com.solnevan.opendoors.comments.adapter.CommentsRecyclerAdapter.DiffCallback
import com.solnevan.opendoors.comments.adapter.InfiniteScrollListener
import com.solnevan.opendoors.comments.network.CommentsService
import com.solnevan.opendoors.comments.network.model.CommentResponse
import com.solnevan.opendoors.comments.repository.CommentsRepository
import com.solnevan.opendoors.comments.network.model.CommentResponse.CommentStatus
import com.solnevan.opendoors.comments.vm.CommentsViewModel
import com.solnevan.opendoors.comments.vo.Comment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit

/** The rules the comments screen rests on. */
@RunWith(HostRunner::class)
class CommentsRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun responseBecomesACommentWithTheAuthorsFullName() {
        // The expected Comment holds the id, the author's first and last name joined by one space,
        // the text and the status; the creation date and the author id take no part in it.
        val response = CommentResponse(
            9, "Amen", "2024-03-01T12:30:15.250Z", CommentResponse.Author(4, "Jane", "Doe"), CommentStatus.FLAGGED
        )

        assertEquals(Comment(9, "Jane Doe", "Amen", CommentStatus.FLAGGED), response.toComment())
    }

    @Test
    fun diffReportsEveryChangedPart() {
        val old = Comment(1, "Jane Doe", "Amen", CommentStatus.POSTED)
        // Compares one old row with one new row at position 0 of each list; the payload is the
        // list of parts that differ.
        fun payload(new: Comment) = DiffCallback(listOf(old), listOf(new)).getChangePayload(0, 0)

        // Two changed fields give two parts, with AUTHOR before COMMENT, so this order is part of
        // the expectation.
        assertEquals(listOf(DiffCallback.UpdatedPart.AUTHOR, DiffCallback.UpdatedPart.COMMENT), payload(old.copy(authorName = "J D", comment = "x")))
        assertEquals(listOf(DiffCallback.UpdatedPart.COMMENT), payload(old.copy(comment = "Amen!")))
        assertEquals(listOf(DiffCallback.UpdatedPart.STATE), payload(old.copy(state = CommentStatus.REPORTED)))
        // A field-for-field copy counts as the same content, so the comparison goes by value and
        // not by identity.
        assertEquals(true, DiffCallback(listOf(old), listOf(old.copy())).areContentsTheSame(0, 0))
    }

    /**
     * Builds a listener over a fake list. The layout manager reports a fixed item count and last
     * visible position and is laid out reversed. The RecyclerView always claims 8 children. Each
     * page request the listener makes is recorded in requested.
     */
    private class Scroll(total: Int, private val lastVisible: Int) {
        val requested = mutableListOf<Int>()
        val layoutManager = object : LinearLayoutManager(ApplicationProvider.getApplicationContext()) {
            override fun getItemCount() = total
            override fun findLastVisibleItemPosition() = lastVisible
        }.apply { reverseLayout = true }
        /**
         * The callback's argument is recorded; the first test expects it to be the total item
         * count, 20.
         */
        val listener = InfiniteScrollListener(layoutManager) { requested += it }
        val list = object : RecyclerView(ApplicationProvider.getApplicationContext<Context>()) {
            override fun getChildCount() = 8
        }
    }

    @Test
    fun nextPageIsAskedOnceNearTheEndWhenScrollingUp() {
        val near = Scroll(total = 20, lastVisible = 2)
        // Only a negative dy, an upward scroll on this reversed list, is expected to trigger a
        // request.
        near.listener.onScrolled(near.list, 0, 30) // scrolling down asks nothing
        near.listener.onScrolled(near.list, 0, -30)
        // The expected list holds one request, not two, so a request made while one is already
        // open is not repeated.
        near.listener.onScrolled(near.list, 0, -30) // the page is still loading
        assertEquals(listOf(20), near.requested)

        // 20 items, 8 shown, last shown 1: 12 left above is more than the threshold of 10
        val far = Scroll(total = 20, lastVisible = 1)
        far.listener.onScrolled(far.list, 0, -30)
        assertEquals(emptyList<Int>(), far.requested)
    }

    @Test
    fun sendingIsEnabledOnlyForNonBlankText() {
        // Retrofit.Builder.build() throws without a base URL, so one is given here.
        val service = Retrofit.Builder().baseUrl("http://localhost/").build().create(CommentsService::class.java)
        // The second factory throws if it is called, so changing the text must not need it.
        val viewModel = CommentsViewModel(ApplicationProvider.getApplicationContext(), { CommentsRepository(service) }, { error("unused") })

        // Spaces and a newline alone count as blank text, so sending stays disabled.
        viewModel.afterTextChangedMessage(" \n ")
        // The main looper is idled so that any work posted to it lands before the LiveData value
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(CommentsViewModel.ViewState.DISABLE, viewModel.sendActionStateLiveData.value)

        viewModel.afterTextChangedMessage(" Amen ")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(CommentsViewModel.ViewState.ENABLE, viewModel.sendActionStateLiveData.value)
    }
}
