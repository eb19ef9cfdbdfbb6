/*
 * Carries the postId navigation argument. toBundle writes it under the key "postId", and
 * fromBundle reads it back, throwing IllegalArgumentException when the key is absent because the
 * argument has no default.
 */
package com.solnevan.opendoors.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
  val postId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("postId", this.postId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
      bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
      val __postId : Int
      // The key check is needed because getInt returns 0 for a missing key, which would hide an
      // absent argument.
      if (bundle.containsKey("postId")) {
        __postId = bundle.getInt("postId")
      } else {
        throw IllegalArgumentException("Required argument \"postId\" is missing and does not have an android:defaultValue")
      }
      return CommentsFragmentArgs(__postId)
    }
  }
}
