/*
 * Checks PrayPostResponse.toPrayPostEntity, YouTubeHelper.getYoutubeId and
 * SwipeDirection.fromAngle against fixed inputs and edge values. The response helper varies only
 * the creation date, which is read as a UTC ISO-8601 timestamp with milliseconds.
 */
package com.solnevan.opendoors.pray

import com.solnevan.opendoors.pray.network.model.PrayPostResponse
import com.solnevan.opendoors.pray.util.SwipeDirection
import com.solnevan.opendoors.video.YouTubeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.text.ParseException

/** The rules the prayer feed rests on: reading posts, video ids and swipe directions. */
class PrayRulesTest {

    /**
     * The assertions below tie the values 7, true, 4, "Preview", false and the link to id,
     * isPrayed, commentCounter, previewStory, isCommentEnable and videoLink.
     */
    private fun response(createdAt: String?) = PrayPostResponse(
        7, "Title", "<p>Story</p>", "http://host/7.png", true, createdAt, "https://youtu.be/abcdefghijk",
        4, "Preview", false, null
    )

    @Test
    fun responseMapsToTheEntityWithTheDateReadAsUtc() {
        val entity = response("2024-03-01T12:30:15.250Z").toPrayPostEntity()

        // Midnight UTC on 1 March 2024 is 1709251200 s. Adding 12:30:15 gives 1709296215 s, and
        // the .250 makes 1709296215250 ms, so any local-zone offset would show up as a mismatch.
        assertEquals(1709296215250L, entity.createdAtInMillis)
        assertEquals(7, entity.id)
        assertEquals(true, entity.isPrayed)
        assertEquals(4, entity.commentCounter)
        assertEquals(false, entity.isCommentEnable)
        assertEquals("Preview", entity.previewStory)
        assertEquals("https://youtu.be/abcdefghijk", entity.videoLink)
    }

    @Test
    fun missingDateStaysNullAndAnotherFormatIsRejected() {
        assertNull(response(null).toPrayPostEntity().createdAtInMillis)
        // An empty string is treated like null instead of being parsed.
        assertNull(response("").toPrayPostEntity().createdAtInMillis)
        try {
            // A day.month.year string does not fit the pattern, so the mapping itself throws
            // ParseException.
            response("01.03.2024").toPrayPostEntity()
            throw AssertionError("expected a ParseException")
        } catch (expected: ParseException) {
        }
    }

    @Test
    fun youTubeIdIsFoundInEachLinkForm() {
        // Links in the watch?v=, youtu.be/ and embed/ forms all yield the 11-character id, and a
        // trailing &t= parameter is dropped.
        assertEquals("abcdefghijk", YouTubeHelper.getYoutubeId("https://www.youtube.com/watch?v=abcdefghijk&t=5"))
        assertEquals("abcdefghijk", YouTubeHelper.getYoutubeId("https://youtu.be/abcdefghijk"))
        assertEquals("abcdefghijk", YouTubeHelper.getYoutubeId("https://www.youtube.com/embed/abcdefghijk"))
        // A non-YouTube link, an id shorter than 11 characters and a blank string all give an
        // empty string, not null.
        assertEquals("", YouTubeHelper.getYoutubeId("https://www.ministry.example/story"))
        assertEquals("", YouTubeHelper.getYoutubeId("https://www.youtube.com/watch?v=short"))
        assertEquals("", YouTubeHelper.getYoutubeId(" "))
    }

    @Test
    fun swipeDirectionFollowsTheAngleRanges() {
        // Angles are in degrees. 45 still counts as RIGHT and 135 as UP, so each of these bounds
        // belongs to the range below it. RIGHT also covers angles near 360, and anything outside 0
        // to 360 gives NOT_DETECTED.
        assertEquals(SwipeDirection.RIGHT, SwipeDirection.fromAngle(10.0))
        assertEquals(SwipeDirection.RIGHT, SwipeDirection.fromAngle(45.0))
        assertEquals(SwipeDirection.UP, SwipeDirection.fromAngle(90.0))
        assertEquals(SwipeDirection.UP, SwipeDirection.fromAngle(135.0))
        assertEquals(SwipeDirection.LEFT, SwipeDirection.fromAngle(180.0))
        assertEquals(SwipeDirection.DOWN, SwipeDirection.fromAngle(270.0))
        assertEquals(SwipeDirection.RIGHT, SwipeDirection.fromAngle(350.0))
        assertEquals(SwipeDirection.NOT_DETECTED, SwipeDirection.fromAngle(-1.0))
        assertEquals(SwipeDirection.NOT_DETECTED, SwipeDirection.fromAngle(361.0))
    }
}
