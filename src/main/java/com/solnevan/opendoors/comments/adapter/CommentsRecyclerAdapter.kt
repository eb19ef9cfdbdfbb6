/*
 * Shows a post's comments in a RecyclerView and lets the user report one. updateList diffs the new
 * list against the adapter's own copy with DiffCallback, swaps the contents, then dispatches the
 * changes. For changed rows, DiffCallback hands over the list of changed fields as a payload, so
 * the payload overload of onBindViewHolder refreshes only those views. A full bind sets the texts
 * and wires the report button to onReportClick. Both bind paths share handleCommentState for
 * enabled and visibility state.
 */
package com.solnevan.opendoors.comments.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.solnevan.opendoors.R
import com.solnevan.opendoors.comments.network.model.CommentResponse
import com.solnevan.opendoors.comments.vo.Comment
import com.solnevan.opendoors.common.extension.inflate

class CommentsRecyclerAdapter(private val onReportClick: (commentId: Long) -> Unit)
    : RecyclerView.Adapter<CommentsRecyclerAdapter.CommentsViewHolder>() {

    /**
     * The adapter's own copy of the list; updateList refills it in place, so DiffCallback's
     * oldList points at this same ArrayList.
     */
    private val data: ArrayList<Comment> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsViewHolder {
        return CommentsViewHolder(parent.inflate(R.layout.item_comments_recycler))
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int) {
        val comment = data[position]
        holder.bindData(comment)
    }

    /**
     * DiffUtil can merge several payloads for one position, each a List<UpdatedPart> from
     * getChangePayload, hence the flatMap; an empty list falls back to the full two-argument bind.
     */
    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val comment = data[position]

            payloads.flatMap { it as List<*> }.forEach {
                with(holder.itemView) {
                    when(it) {
                        DiffCallback.UpdatedPart.AUTHOR -> findViewById<CheckedTextView>(R.id.tvAuthorName).text = comment.authorName

                        DiffCallback.UpdatedPart.COMMENT -> findViewById<CheckedTextView>(R.id.tvCommentBody).text = comment.comment

                        DiffCallback.UpdatedPart.STATE -> handleCommentState(this, comment)

                        else -> super.onBindViewHolder(holder, position, payloads)
                    }
                }
            }
        }
    }

    fun updateList(newData: List<Comment>) {
        // The diff must be computed while data still holds the old items: DiffCallback keeps a
        // reference to this list, not a copy, so clearing it first would compare against the new
        // contents.
        val result = DiffUtil.calculateDiff(DiffCallback(data, newData))

        data.clear()
        data.addAll(newData)

        // Dispatched after the swap so that rebinds triggered here read the new items from data.
        result.dispatchUpdatesTo(this)
    }

    /**
     * Only POSTED and REPORTED count as active. For FLAGGED, both texts are disabled, the report
     * button is hidden and the status message is shown; for any other inactive state, the status
     * message is hidden too.
     */
    private fun handleCommentState(viewGroup: View, comment: Comment) {
        val isActive = comment.state == CommentResponse.CommentStatus.POSTED || comment.state == CommentResponse.CommentStatus.REPORTED

        viewGroup.findViewById<CheckedTextView>(R.id.tvAuthorName).isEnabled = isActive
        viewGroup.findViewById<CheckedTextView>(R.id.tvCommentBody).isEnabled = isActive
        viewGroup.findViewById<TextView>(R.id.tvReportButton).visibility = if(isActive) View.VISIBLE else View.GONE
        viewGroup.findViewById<TextView>(R.id.tvMessageStatus).visibility = if(comment.state == CommentResponse.CommentStatus.FLAGGED) View.VISIBLE else View.GONE
    }

    inner class CommentsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(comment: Comment) {
            with(itemView) {
                // Runs on every full bind because a recycled view keeps the enabled and visibility
                // flags set for its previous comment.
                handleCommentState(this, comment)

                findViewById<CheckedTextView>(R.id.tvAuthorName).text = comment.authorName
                findViewById<CheckedTextView>(R.id.tvCommentBody).text = comment.comment
                // The button is disabled before the callback runs, so later taps on this bound row
                // do nothing; a new bind enables it again.
                findViewById<TextView>(R.id.tvReportButton).isEnabled = true
                findViewById<TextView>(R.id.tvReportButton).setOnClickListener {
                    findViewById<TextView>(R.id.tvReportButton).isEnabled = false
                    onReportClick(comment.id)
                }
            }
        }
    }

    class DiffCallback(private val oldList: List<Comment>, private val newList:List<Comment>) : DiffUtil.Callback() {

        enum class UpdatedPart {
            AUTHOR, COMMENT, STATE
        }

        /**
         * Rows are matched by id alone; content equality is decided separately from the three
         * compared fields.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldList[oldItemPosition].id == newList[newItemPosition].id

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Only authorName, comment and state are compared, so changes to other Comment fields
         * trigger no rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val parts = getChangedParts(newList[newItemPosition], oldList[oldItemPosition])

            return parts.isEmpty()
        }

        /**
         * Example: if only the state changed, the payload is [STATE], and the payload bind just
         * reruns handleCommentState for that row.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): List<UpdatedPart> {
            return getChangedParts(newList[newItemPosition], oldList[oldItemPosition])
        }

        private fun getChangedParts(newItem: Comment, oldItem: Comment): List<UpdatedPart> {
            val authorNotChanged = newItem.authorName == oldItem.authorName
            val commentNotChanged = newItem.comment == oldItem.comment
            val stateNotChanged = newItem.state == oldItem.state

            return mutableListOf<UpdatedPart>().also {
                if (!authorNotChanged) it.add(UpdatedPart.AUTHOR)
                if (!commentNotChanged) it.add(UpdatedPart.COMMENT)
                if (!stateNotChanged) it.add(UpdatedPart.STATE)
            }
        }

    }
}
