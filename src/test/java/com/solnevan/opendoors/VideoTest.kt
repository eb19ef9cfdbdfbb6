/*
 * Checks the ways a post's video opens. The play icon on the second feed page and a YouTube link
 * in a story both start VideoActivity with BackendStandIn.VIDEO_ID as the "videoId" extra. A link
 * elsewhere goes out as a plain ACTION_VIEW intent. The started intent is then fed into
 * VideoActivity instances built by hand, which must finish on the close view and on the player's
 * end callback.
 */
package com.solnevan.opendoors

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.youtube.player.YouTubePlayerView
import com.solnevan.opendoors.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubs.backend.BackendStandIn

/** The video of a post. */
class VideoTest : FeedTest() {

    @Test
    fun playIconOpensTheVideoWhichClosesAndEnds() {
        // Page 1 must show the post with this title, the seeded post that has a video link and a
        // YouTube link in its story.
        showPage(1, "Pray for the church in the valley")
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, so a page's
        // views are reached through that list's view holder at the same position.
        val pages = activity.findViewById<ViewPager2>(R.id.vpPosts).getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivPlay).performClick()

        val intent = nextStarted()
        assertEquals(VideoActivity::class.java.name, intent.component?.className)
        assertEquals(BackendStandIn.VIDEO_ID, intent.getStringExtra("videoId"))

        // Robolectric only records started intents, so the recorded intent is replayed into a
        // VideoActivity built here.
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val player = video.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).player!!
        assertEquals(BackendStandIn.VIDEO_ID, player.videoId)
        video.findViewById<View>(R.id.vClose).performClick()
        assertTrue(video.isFinishing)

        // A second instance is needed because the first is already finishing; the end callback is
        // fired by hand through the player's listener.
        val ended = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        ended.findViewById<YouTubePlayerView>(R.id.youtubePlayerView).player!!.listener!!.onVideoEnded()
        assertTrue(ended.isFinishing)
    }

    /**
     * Takes the story's ClickableSpan and clicks it; single() fails the test if the story holds no
     * link or more than one.
     */
    private fun clickStoryLink() {
        val story = activity.findViewById<TextView>(R.id.tvPrayContent)
        val text = story.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(story)
    }

    @Test
    fun storyLinkWithThePostsVideoOpensTheVideo() {
        showPage(1, "Pray for the church in the valley")

        clickStoryLink()

        assertEquals(BackendStandIn.VIDEO_ID, nextStarted().getStringExtra("videoId"))
    }

    @Test
    fun otherStoryLinkIsLeftToTheBrowser() {
        // The first post's only link points to a ministry page, so the expected result is an
        // ACTION_VIEW intent carrying that URL.
        clickStoryLink() // the first post has no video

        val opened = nextStarted()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.ministry.example/amina", opened.dataString)
    }
}
