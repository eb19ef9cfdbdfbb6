// Stand-in for the YouTube Android Player API (not served by the registry here): the types and
// members VideoActivity uses. The player it hands out plays nothing; it records the loaded video
// and position (see YouTubePlayerView).
package com.google.android.youtube.player

interface YouTubePlayer {
    val currentTimeMillis: Int

    fun loadVideo(videoId: String, timeMillis: Int)
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener)
    fun release()

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String?)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(reason: ErrorReason?)
    }

    enum class ErrorReason { NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN }
}

enum class YouTubeInitializationResult { SUCCESS, DEVELOPER_KEY_INVALID }
