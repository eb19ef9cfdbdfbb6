// Stand-in for the YouTube Android Player API's player view (not served by the registry here): a
// plain view whose player records what it is asked to play instead of streaming it.
package com.google.android.youtube.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), YouTubePlayer.Provider {

    var player: StandInPlayer? = null
        private set

    /**
     * Reports success with a new player, or DEVELOPER_KEY_INVALID for a blank key.
     */
    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        if (developerKey.isBlank()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID)
            return
        }
        val newPlayer = StandInPlayer()
        player = newPlayer
        listener.onInitializationSuccess(this, newPlayer, false)
    }

    class StandInPlayer : YouTubePlayer {
        var videoId: String? = null
            private set
        var listener: YouTubePlayer.PlayerStateChangeListener? = null
            private set
        var isReleased = false
            private set
        override var currentTimeMillis = 0
            private set

        override fun loadVideo(videoId: String, timeMillis: Int) {
            this.videoId = videoId
            currentTimeMillis = timeMillis
            listener?.onLoading()
            listener?.onLoaded(videoId)
        }

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener) {
            this.listener = listener
        }

        override fun release() {
            isReleased = true
        }
    }
}
