/*
 * Plays a YouTube video whose id comes from the launching intent's extras, read through
 * VideoActivityArgs. onCreate starts initializing the player view with the API key. Only on
 * success is the player stored, the video loaded and a listener attached that closes the screen
 * when the video ends. The playback position is saved in onSaveInstanceState and passed back to
 * loadVideo when the activity is recreated. The player is released in onDestroy.
 */
package com.solnevan.opendoors.video

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.solnevan.opendoors.R
import com.solnevan.opendoors.common.extension.snackbarLong

class VideoActivity : YouTubeBaseActivity() {

    companion object {
        private const val CURRENT_SECOND = "CURRENT_SECOND"
    }

    /**
     * Stays null until initialization succeeds, so saving state before then stores 0 and onDestroy
     * releases nothing.
     */
    private var player: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).initialize(
            getString(R.string.google_developer_api_key),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?,
                    wasRestored: Boolean
                ) {
                    // Without extras no video is loaded, and fromBundle throws if the extras lack
                    // a non-null videoId.
                    val extras = intent.extras ?: return
                    val videoId = VideoActivityArgs.fromBundle(extras).videoId

                    player = youTubePlayer
                    // savedInstanceState is captured from onCreate: on a fresh start it is null
                    // and playback begins at 0, while after recreation it resumes at the saved
                    // millisecond position.
                    player?.loadVideo(videoId, savedInstanceState?.getInt(CURRENT_SECOND) ?: 0)
                    player?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                        override fun onAdStarted() {}
                        override fun onLoading() {}
                        override fun onVideoStarted() {}
                        override fun onLoaded(id: String?) {}
                        // Leaves the screen once playback finishes, the same action as the close
                        // button.
                        override fun onVideoEnded() {
                            onBackPressed()
                        }

                        override fun onError(reason: YouTubePlayer.ErrorReason?) {
                            System.out.print(reason)
                        }
                    })
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider?,
                    result: YouTubeInitializationResult?
                ) {
                    // Reports the failure in a long snackbar on the root layout and keeps the
                    // screen open.
                    findViewById<ConstraintLayout>(R.id.rootContainer)
                        .snackbarLong(getString(R.string.message_can_not_initialize_video_player))
                }
            })

        findViewById<View>(R.id.vClose).setOnClickListener { onBackPressed() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the position in milliseconds, which loadVideo reads back in onCreate.
        outState.putInt(CURRENT_SECOND, player?.currentTimeMillis ?: 0)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Frees the player's resources before the activity is torn down.
        player?.release()
        super.onDestroy()
    }
}
