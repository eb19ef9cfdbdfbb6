/*
 * Converts the single required videoId argument between a Bundle and a typed object, and
 * fromBundle and toBundle both use the key "videoId".
 */
package com.solnevan.opendoors.video

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoActivityArgs(val videoId: String) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoActivityArgs {
            // Sets the class loader so the bundle's contents are unparcelled with this app's
            // classes.
            bundle.classLoader = VideoActivityArgs::class.java.classLoader
            // A missing key and a present but null value both throw IllegalArgumentException, so
            // the returned object never holds a null id.
            if (!bundle.containsKey("videoId")) {
                throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            }
            return VideoActivityArgs(
                bundle.getString("videoId")
                ?: throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
            )
        }
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("videoId", this.videoId)
        return result
    }
}
