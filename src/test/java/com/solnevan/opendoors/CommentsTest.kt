package com.solnevan.opendoors

import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Comments read, written and reported; the toolbar arrow back. */
class CommentsTest : FeedTest() {

    private fun openComments(): RecyclerView {
        activity.findViewById<View>(R.id.btnSubmitPrayer).performClick()
        Host.waitUntil { activity.destinationId() == R.id.commentsFragment }
        return activity.findViewById(R.id.rvComments)
    }

    /**
     * findViewHolderForAdapterPosition gives null until a layout pass binds that position, so the
     * wait after scrolling is needed before the holder is read.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        Host.waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun commentsListPagesAndShowTheirStates() {
        val list = openComments()
        Host.waitUntil { list.adapter?.itemCount == 20 }
        val newest = list.rowAt(0)
        assertEquals("John Peace", newest.findViewById<TextView>(R.id.tvAuthorName).text.toString())
        assertEquals("Praying for you (25)", newest.findViewById<TextView>(R.id.tvCommentBody).text.toString())
        assertFalse(activity.findViewById<View>(R.id.emptyState).isShown)

        // Scrolling up (the list is reversed) asks for the next page at offset 20
        list.scrollBy(0, -5000)
        Host.waitUntil { list.adapter?.itemCount == 25 }

        val flagged = list.rowAt(22) // comment 3
        assertTrue(flagged.findViewById<View>(R.id.tvMessageStatus).isShown)
        val blocked = list.rowAt(21) // comment 4
        assertFalse(blocked.findViewById<CheckedTextView>(R.id.tvCommentBody).isEnabled)
        assertEquals(View.GONE, blocked.findViewById<View>(R.id.tvReportButton).visibility)

        // The toolbar arrow goes back to the prayers
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        Host.waitUntil { activity.destinationId() == R.id.prayFragment }
    }

    @Test
    fun postWithoutCommentsShowsTheEmptyState() {
        showPage(1, "Pray for the church in the valley")

        openComments()
        Host.waitUntil { activity.findViewById<View>(R.id.emptyState).isShown }
    }

    @Test
    fun writtenCommentIsSentAndTheFirstPageReloaded() {
        val list = openComments()
        Host.waitUntil { list.adapter?.itemCount == 20 }
        val input = activity.findViewById<EditText>(R.id.etMessage)
        val send = activity.findViewById<View>(R.id.vSendCover)

        // The short settles let the send cover's enabled state follow the text. Blank input must
        // keep it disabled.
        input.setText("   ")
        Host.settle(100)
        assertFalse(send.isEnabled)
        input.setText("  Praying with you  ")
        Host.settle(100)
        assertTrue(send.isEnabled)

        send.performClick()
        // The reply comes back trimmed at position 0, which shows the first page was loaded again
        // after the post.
        Host.waitUntil { list.rowAt(0).findViewById<TextView>(R.id.tvCommentBody).text.toString() == "Praying with you" }

        // The author comes from the signed-in session, not from the form, and the input is emptied
        // after sending.
        assertEquals("ann@example.org", backend.comments.last().author.email)
        assertEquals("", input.text.toString())
    }

    @Test
    fun reportedCommentIsSentAndConfirmed() {
        val list = openComments()
        Host.waitUntil { list.adapter?.itemCount == 20 }
        val row = list.rowAt(0)
        val report = row.findViewById<TextView>(R.id.tvReportButton)

        report.performClick()
        // The button is disabled right on the click, before the report request has finished.
        assertFalse(report.isEnabled)
        Host.waitUntil { activity.showsText(activity.getString(R.string.message_report_success)) }

        assertEquals("REPORTED", backend.comments.single { it.id == 25L }.status)

        // Scrolled away, the reported row's holder shows another comment, which can be reported too
        list.scrollBy(0, -5000)
        Host.waitUntil { list.adapter?.itemCount == 25 }
        // The holder that showed position 0 is now bound to a later comment, so the enabled state
        // must follow the bound comment, not the recycled holder.
        assertTrue(list.getChildAdapterPosition(row) > 0)
        assertTrue(report.isShown)
        assertTrue(report.isEnabled)
    }
}
