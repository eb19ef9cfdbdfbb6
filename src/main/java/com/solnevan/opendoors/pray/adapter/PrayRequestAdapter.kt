/*
 * Shows prayer posts in a RecyclerView, loads cover images through the given Glide RequestManager
 * and emits the video link of a tapped play icon through onVideoClick. updateList swaps in a new
 * list and dispatches a DiffUtil result. DiffCallback describes each changed item as a list of
 * UpdatedPart values. The payload overload of onBindViewHolder uses those values to redraw only
 * the image or the play icon, and falls back to a full bind for anything else.
 */
package com.solnevan.opendoors.pray.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.solnevan.opendoors.R
import com.solnevan.opendoors.common.extension.inflate
import com.solnevan.opendoors.common.extension.loadByGlide
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import com.solnevan.opendoors.pray.db.PrayPostEntity
import kotlinx.android.synthetic.main.item_pray_recycler.view.*

class PrayRequestAdapter(
  private val glide: RequestManager
) : RecyclerView.Adapter<PrayRequestAdapter.ViewHolder>() {

  // Receives the video link of whichever post's play icon is tapped, from both the full and the
  // partial bind paths.
  val onVideoClick = SingleLiveEvent<String>()

  // Backing list that only updateList replaces; item count, binding and the lookup methods all
  // read it.
  private val posts = ArrayList<PrayPostEntity>()

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindData(post: PrayPostEntity, glide: RequestManager) {
      val image: ImageView = itemView.findViewById(R.id.ivPrayImage)

      val videoLink: String? = post.videoLink
      // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows with and without
      // video stay the same size.
      itemView.findViewById<ImageView>(R.id.ivPlay).visibility = if (videoLink == null) View.INVISIBLE else View.VISIBLE
      videoLink?.let {
        itemView.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
          // The listener captures this post's link, so a tap emits the link that was bound, not a
          // later one.
          onVideoClick.postValue(videoLink)
        }
      }

      image.loadByGlide(post.image, glide)
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(parent.inflate(R.layout.item_pray_recycler))
  }

  override fun getItemCount() = posts.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    with(holder) {
      bindData(posts[position], glide)
    }
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // An empty payload list means a full rebind; the base implementation routes it to the
    // two-argument onBindViewHolder and bindData.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads)
    } else for (item in payloads.flatMap { it as List<*> }) {
      with(holder.itemView) {

        val post = posts[position]

        if(item == DiffCallback.UpdatedPart.COVER_IMAGE) {
          ivPrayImage.loadByGlide(post.image, glide)
        } else if (item == DiffCallback.UpdatedPart.VIDEO_LINK) {
          ivPlay.visibility = if (post.videoLink == null) View.INVISIBLE else View.VISIBLE
          post.videoLink?.let { videoLink ->
            ivPlay.setOnClickListener {
              onVideoClick.postValue(videoLink)
            }
          }
        } else super.onBindViewHolder(holder, position, payloads)

      }
    }
  }

  fun getItemAt(position: Int) = posts[position]

  fun updateList(newPosts: List<PrayPostEntity>) {
    // The diff must be computed before the list is cleared: DiffCallback holds this same posts
    // list as oldList, not a copy, so clearing first would make the old side match the new one.
    val diff = DiffUtil.calculateDiff(DiffCallback(posts, newPosts))

    posts.clear()
    posts.addAll(newPosts)
    // Dispatch runs after the list is replaced, so the rebinds it triggers read the new items.
    diff.dispatchUpdatesTo(this)
  }

  fun isPostExists(postId: String): Boolean {
    // Compares ids as strings; for example, a post with id 7 matches "7".
    return posts.map { post -> post.id.toString() }.contains(postId)
  }

  // Returns -1 when no post has this id.
  fun getIndexOfCurrentPostFromList(postId: Int?): Int = posts.indexOfFirst { it.id== postId }

  class DiffCallback(
    private val oldList: List<PrayPostEntity>,
    private val newList: List<PrayPostEntity>
  ) : DiffUtil.Callback() {

    /**
     * The adapter handles only COVER_IMAGE and VIDEO_LINK partially; every other part leads to a
     * full bind.
     */
    enum class UpdatedPart {
      TITLE, STORY, COVER_IMAGE, PRAYED_STATE, VIDEO_LINK, COMMENTS_COUNTER, COMMENTS_AVAILABILITY
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Identity is by id alone, so a post whose fields change stays the same row and gets a change
     * payload instead of a remove and insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      // Only the seven fields checked in getChangedParts count; a difference in any other field
      // leaves the contents "the same".
      return getChangedParts(newList[newItemPosition], oldList[oldItemPosition]).isEmpty()
    }

    /**
     * The payload is the list of the UpdatedParts that differ.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): List<UpdatedPart> {
      // For example, a post whose image and video link both changed yields [COVER_IMAGE,
      // VIDEO_LINK].
      return getChangedParts(newList[newItemPosition], oldList[oldItemPosition])
    }

    // Reports every differing part, in the order below.
    private fun getChangedParts(newItem: PrayPostEntity, oldItem: PrayPostEntity): List<UpdatedPart> {
      val isTitleSame: Boolean = newItem.title == oldItem.title
      val isStorySame: Boolean = newItem.story == oldItem.story
      val isImageSame: Boolean = newItem.image == oldItem.image
      val isPrayValueSame: Boolean = newItem.isPrayed == oldItem.isPrayed
      val isVideoLinkSame: Boolean = newItem.videoLink == oldItem.videoLink
      val isCommentsCounterSame: Boolean = newItem.commentCounter == oldItem.commentCounter
      val isCommentAvailabilitySame: Boolean = newItem.isCommentEnable == oldItem.isCommentEnable

      val updatedParts: MutableList<UpdatedPart> = mutableListOf()

      if (!isTitleSame) updatedParts.add(UpdatedPart.TITLE)
      if (!isStorySame) updatedParts.add(UpdatedPart.STORY)
      if (!isImageSame) updatedParts.add(UpdatedPart.COVER_IMAGE)
      if (!isPrayValueSame) updatedParts.add(UpdatedPart.PRAYED_STATE)
      if (!isVideoLinkSame) updatedParts.add(UpdatedPart.VIDEO_LINK)
      if (!isCommentsCounterSame) updatedParts.add(UpdatedPart.COMMENTS_COUNTER)
      if (!isCommentAvailabilitySame) updatedParts.add(UpdatedPart.COMMENTS_AVAILABILITY)

      return updatedParts
    }

  }

}
