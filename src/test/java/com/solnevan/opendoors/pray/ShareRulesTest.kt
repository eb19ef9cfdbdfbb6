/*
 * Checks the SharePostInfo that PrayRepository posts for each way of sharing a stored post. It
 * also checks the failure state when the post id is absent, and FacebookHelper's building and
 * reading of links. The repository is built lazily over an in-memory database seeded with two
 * posts and a Retrofit service on localhost. Results arrive on LiveData, which next() observes
 * while it drives the main looper.
 */
package com.solnevan.opendoors.pray

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.solnevan.opendoors.Host
import com.solnevan.opendoors.HostRunner
import com.solnevan.opendoors.common.db.AppDatabase
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.util.FacebookHelper
import com.solnevan.opendoors.common.util.FileUtil
import com.solnevan.opendoors.pray.db.PrayPostEntity
import com.solnevan.opendoors.pray.network.PrayService
import com.solnevan.opendoors.pray.repository.PrayRepository
import com.solnevan.opendoors.pray.repository.vo.SharePostInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.util.NoSuchElementException

/** The texts and links a shared prayer request carries. */
@RunWith(HostRunner::class)
class ShareRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val repository: PrayRepository by lazy {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        db.prayPostDao().insertPrayPosts(
            listOf(
                PrayPostEntity(1, "Title", "<p>Story</p>", null, false, null, "https://youtu.be/abcdefghijk", 0, "Preview", true),
                PrayPostEntity(2, "Plain", "<p>Text</p>", null, false, isCommentEnable = true)
            )
        )
        val service = Retrofit.Builder().baseUrl("http://localhost/").build().create(PrayService::class.java)
        PrayRepository(service, context.getSharedPreferences("share", Context.MODE_PRIVATE), db, db.prayPostDao(), FileUtil(context))
    }

    /**
     * Calls share, then waits until the LiveData delivers a non-null value that accept allows,
     * idling the main looper before each check. The observer is added before share runs, so the
     * result cannot be missed.
     */
    private fun <T> LiveData<T>.next(accept: (T) -> Boolean = { true }, share: () -> Unit): T {
        var value: T? = null
        observeForever { if (it != null && accept(it)) value = it }
        // observeForever hands over any current value at once, so it is cleared here; otherwise an
        // earlier share's result would pass for this one.
        value = null // the value held before this share
        share()
        Host.waitUntil { shadowOf(Looper.getMainLooper()).idle(); value != null }
        return value!!
    }

    @Test
    fun eachShareBuildsItsOwnText() {
        // The plain share puts the title first, then the video link wrapped in a paragraph, then
        // the HTML story, all separated by spaces, with null as the second field.
        assertEquals(
            SharePostInfo("Title <p>https://youtu.be/abcdefghijk</p> <p>Story</p>", null),
            repository.shareFileLiveData.next { repository.sharePrayerRequest(1) }
        )
        // Without a video link that slot stays empty, which leaves two spaces between the title
        // and the story.
        assertEquals("Plain  <p>Text</p>", repository.shareFileLiveData.next { repository.sharePrayerRequest(2) }.content)
        // Twitter and Facebook get the title and the preview, each followed by newlines, instead
        // of the story; only Facebook adds the sharing link.
        assertEquals(
            SharePostInfo("Title\n\n Preview\n", null),
            repository.shareFileToTwitterLiveData.next { repository.sharePrayerRequestWithTwitter(1) }
        )
        assertEquals(
            SharePostInfo("Title\n\n Preview\n", FacebookHelper.buildSharingUri(1)),
            repository.shareToFacebookLiveData.next { repository.sharePrayerRequestWithFacebook(1) }
        )
    }

    @Test
    fun sharingAPostThatIsNotStoredFails() {
        // The accept filter skips the RUNNING state and waits for the outcome; id 99 is not
        // stored, so the expected failure is a NoSuchElementException.
        val state = repository.networkLiveData.next({ it.status != Status.RUNNING }) { repository.sharePrayerRequest(99) }

        assertEquals(Status.FAILED, state.status)
        assertEquals(NoSuchElementException::class.java, state.error?.exception?.javaClass)
    }

    @Test
    fun facebookLinksCarryThePostId() {
        assertEquals("https://share.example/api/mobile/share/facebook/42", FacebookHelper.buildSharingUri(42).toString())
        // getPostId is expected to read target_url from the al_applink_data bundle extra and give
        // back "42" as text; with no such extra, or no intent at all, it gives null.
        val appLink = Intent().putExtra(
            "al_applink_data", Bundle().apply { putString("target_url", FacebookHelper.buildSharingUri(42).toString()) }
        )
        assertEquals("42", FacebookHelper.getPostId(appLink))
        assertNull(FacebookHelper.getPostId(Intent()))
        assertNull(FacebookHelper.getPostId(null))
    }
}
