/*
 * Builds the navigation requests for the two actions that leave the pray screen. Each companion
 * factory wraps its single argument in a private data class. That class's getActionId returns the
 * action's resource id, and its getArguments puts the argument into a new Bundle under a fixed
 * key.
 */
package com.solnevan.opendoors.pray

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solnevan.opendoors.R

/**
 * The private constructor blocks instances, so callers only use the companion factories.
 */
class PrayFragmentDirections private constructor() {
  private data class ActionPrayFragmentToVideoActivity(
    val videoId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_prayFragment_to_videoActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key is the literal "videoId", so whoever reads the argument must use the same string.
      result.putString("videoId", this.videoId)
      return result
    }
  }

  private data class ActionPrayFragmentToCommentsFragment(
    val postId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_prayFragment_to_commentsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("postId", this.postId)
      return result
    }
  }

  companion object {
    fun actionPrayFragmentToVideoActivity(videoId: String): NavDirections =
        ActionPrayFragmentToVideoActivity(videoId)

    fun actionPrayFragmentToCommentsFragment(postId: Int): NavDirections =
        ActionPrayFragmentToCommentsFragment(postId)
  }
}
