/*
 * Shows the comments of one post and passes the user's actions to CommentsViewModel, using the
 * post id from the navigation arguments. onViewCreated sets up the toolbar, the list and the input
 * listeners, calls viewModel.onCreate, and then subscribes to the view model's LiveData streams.
 * These streams refresh the list, enable the send control, clear the input, scroll the list and
 * show pop-ups. They also restart the activity on logout and call clearAndExit on an unauthorized
 * network failure. The keyboard is shown on resume and hidden on pause.
 */
package com.solnevan.opendoors.comments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnevan.opendoors.MainActivity
import com.solnevan.opendoors.R
import com.solnevan.opendoors.StatusBarHeightViewModel
import com.solnevan.opendoors.comments.adapter.CommentsRecyclerAdapter
import com.solnevan.opendoors.comments.adapter.InfiniteScrollListener
import com.solnevan.opendoors.comments.vm.CommentsViewModel
import com.solnevan.opendoors.common.base.BaseFragment
import com.solnevan.opendoors.common.extension.afterTextChanged
import com.solnevan.opendoors.common.extension.getErrorMessageFromServer
import com.solnevan.opendoors.common.extension.hideKeyboard
import com.solnevan.opendoors.common.extension.showKeyboard
import com.solnevan.opendoors.common.extension.showPopUp
import com.solnevan.opendoors.common.extension.updatePadding
import com.solnevan.opendoors.common.AppsFlyerEventLogger
import com.solnevan.opendoors.common.logAppsFlyerEvent
import com.solnevan.opendoors.common.network.vo.Status
import java.net.HttpURLConnection
import kotlinx.android.synthetic.main.fragment_comments.*

class CommentsFragment : BaseFragment(R.layout.fragment_comments) {
    private lateinit var conversationAdapter: CommentsRecyclerAdapter
    private val viewModel: CommentsViewModel by getViewModelByFragment()
    private val statusBarHeightViewModel: StatusBarHeightViewModel by getViewModelByActivity()
    // Read lazily on first access, which happens after the fragment has its arguments; every view
    // model call below passes this same id.
    private val postId by lazy { getArgs() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initRecyclerView()
        initListeners()
        viewModel.onCreate(postId)

        with(statusBarHeightViewModel) {
            observe(statusBarHeight) {
                // Pads the toolbar by the status bar height so its content sits below the status
                // bar.
                toolbar.updatePadding(top = it)
            }
        }

        with(viewModel) {
            observe(commentsLiveData) {
                conversationAdapter.updateList(it)
                // The placeholder is visible only while the delivered list has no items.
                emptyState.isVisible = it.isEmpty()
            }
            observe(sendActionStateLiveData) {
                // The send control is enabled or disabled from the view model's state, not from
                // the text field directly.
                vSendCover.isEnabled = it.isEnable
            }
            observeNullable(logoutLiveData) {
                MainActivity.restartActivity(activity)
            }
            observeNullable(restoreInputLiveData) {
                // Replaces the input with an empty editable string after the view model signals
                // it, for example after a send.
                etMessage.setText(getString(R.string.empty_string), TextView.BufferType.EDITABLE)
            }
            observeNullable(scrollToTopLiveData) {
                // With the reversed layout, position 0 is drawn at the bottom next to the input,
                // so this shows the first adapter item.
                rvComments.scrollToPosition(RECYCLER_TOP_SCROLL_POSITION)
            }
            observeNullable(reportSentLiveData) {
                tvStateMessage.showPopUp(getString(R.string.message_report_success))
            }
            observeNullable(onCommentSubmittedLiveData) {
                requireContext().applicationContext.logAppsFlyerEvent(
                    AppsFlyerEventLogger.EVENT_SUBMIT_PRAYER_REQUEST
                )
            }
            observe(networkLiveData) { state ->
                commentsProgressBar.isVisible = state.status == Status.RUNNING

                // RUNNING only toggles the progress bar; a pop-up appears only for FAILED.
                if (state.status == Status.FAILED) {
                    tvStateMessage.showPopUp(requireContext().getErrorMessageFromServer(state.error))
                    // Unauthorized: drop the session and leave
                    if (state.error?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        clearAndExit()
                    }
                }
            }
        }
    }

    override fun onResume() {
        // The keyboard opens each time the screen resumes and closes in onPause, so it does not
        // stay open over other screens.
        etMessage.showKeyboard()
        super.onResume()
    }

    override fun onPause() {
        etMessage.hideKeyboard()
        super.onPause()
    }

    private fun initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initRecyclerView() {
        // reverseLayout draws adapter item 0 at the bottom and later items above it, so scrolling
        // up moves toward the list's end.
        val linearLayoutManager = LinearLayoutManager(context).apply { reverseLayout = true }
        conversationAdapter =
            CommentsRecyclerAdapter { commentId: Long -> viewModel.onReportClicked(commentId, postId) }
        rvComments.apply {
            adapter = conversationAdapter
            layoutManager = linearLayoutManager
            // When the listener reports that the end was reached, it forwards its value with the
            // post id so the view model can load more.
            addOnScrollListener(InfiniteScrollListener(linearLayoutManager) {
                viewModel.onEndScrolled(postId, it)
            })
        }
    }

    private fun initListeners() {
        etMessage.afterTextChanged { viewModel.afterTextChangedMessage(it) }
        // Sends the current editable text; clearing the field is left to restoreInputLiveData.
        vSendCover.setOnClickListener { viewModel.onSendClicked(postId, etMessage.editableText) }
    }

    // Falls back to -1 when the fragment has no arguments
    private fun getArgs(): Int = arguments?.let { CommentsFragmentArgs.fromBundle(it).postId } ?: -1

    companion object {
        private const val RECYCLER_TOP_SCROLL_POSITION = 0
    }
}
