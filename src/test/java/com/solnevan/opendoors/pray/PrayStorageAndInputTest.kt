/*
 * Checks three layers under the feed. The first is the Room DAO on an in-memory AppDatabase:
 * insert replaces by id, the prayed flag updates, and everything can be deleted. The second is the
 * headers HeaderInterceptor adds from a SharedPreferences file. The third is which touch sequences
 * SwipeDetectionNestedScrollView passes on through its onSwipe LiveData. Each check builds its own
 * database, client or view. The "headers" preferences file is shared between calls, which is why
 * headersSent clears it each time.
 */
package com.solnevan.opendoors.pray

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.solnevan.opendoors.HostRunner
import com.solnevan.opendoors.common.db.AppDatabase
import com.solnevan.opendoors.common.network.interceptor.HeaderInterceptor
import com.solnevan.opendoors.pray.db.PrayPostEntity
import com.solnevan.opendoors.pray.util.SwipeDetectionNestedScrollView
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The database, the request headers and the swipe detection under the prayer feed. */
@RunWith(HostRunner::class)
class PrayStorageAndInputTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Fills only the fields the checks need; createdAtInMillis follows from the id, so id 2 gives
     * 2000.
     */
    private fun post(id: Int, title: String, prayed: Boolean = false) =
        PrayPostEntity(id = id, title = title, isPrayed = prayed, isCommentEnable = true, createdAtInMillis = id * 1000L)

    @Test
    fun daoReplacesUpdatesAndDeletesRows() {
        // allowMainThreadQueries lets the DAO run on the test thread; Room rejects queries on the
        // main thread otherwise.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.prayPostDao()

        dao.insertPrayPosts(listOf(post(1, "One"), post(2, "Two")))
        // Inserting id 1 again replaces the row instead of failing or adding a second one, so only
        // the new title is left.
        dao.insertPrayPosts(listOf(post(1, "One again")))
        assertEquals(listOf(post(1, "One again")), dao.getSpecificPost(1).blockingGet())

        // The id is passed as a string here.
        dao.updatePrayedStatus("2")
        assertTrue(dao.getSpecificPost(2).blockingGet().single().isPrayed)

        dao.deleteAllPrayPosts()
        assertTrue(dao.getSpecificPost(1).blockingGet().isEmpty())
        db.close()
    }

    /**
     * Stores the given pairs, sends one request through HeaderInterceptor, and captures the
     * request as the next interceptor sees it. That interceptor answers 200 itself, so nothing
     * reaches the network.
     */
    private fun headersSent(vararg stored: Pair<String, String>): okhttp3.Headers {
        val preferences = context.getSharedPreferences("headers", Context.MODE_PRIVATE)
        // clear() is part of the same commit, so pairs from an earlier call do not leak into this
        // one.
        preferences.edit().clear().apply { stored.forEach { putString(it.first, it.second) } }.commit()
        var sent: Request? = null
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(preferences))
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build()
            }
            .build().newCall(Request.Builder().url("http://localhost/").build()).execute()
        return sent!!.headers()
    }

    @Test
    fun userAgentIsAlwaysSentAndTokensOnlyWhenStored() {
        val signedOut = headersSent()
        assertEquals("OpenDoors-Android-v.3.0.10", signedOut["User-Agent"])
        assertNull(signedOut["token"])
        assertNull(signedOut["firebase-token"])

        // The preference key "firebase token", with a space, is expected to come out as the
        // "firebase-token" header, while "token" keeps its name.
        val signedIn = headersSent("token" to "t1", "firebase token" to "f1")
        assertEquals("t1", signedIn["token"])
        assertEquals("f1", signedIn["firebase-token"])
    }

    /**
     * Feeds one down, move, up sequence starting at (300, 300) and records the action of each
     * event onSwipe emits; observeForever needs no lifecycle owner.
     */
    private fun gesture(view: SwipeDetectionNestedScrollView, toX: Float, toY: Float): List<Int> {
        val reported = mutableListOf<Int>()
        view.onSwipe.observeForever { reported += it.actionMasked }
        val start = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 300f, 300f, 0),
            MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, toX, toY, 0),
            MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, toY, 0)
        ).forEach { view.dispatchTouchEvent(it) }
        return reported
    }

    @Test
    fun onlySidewaysGesturesAreReportedAsSwipes() {
        // Moving 200 px left and 20 px up is sideways, so all three events are passed on.
        val sideways = gesture(SwipeDetectionNestedScrollView(context, null), 100f, 280f)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), sideways)

        // A rise of 250 px with only 10 px sideways is vertical, and a move of 1 px counts as a
        // tap; neither reports anything, not even the down event.
        val vertical = gesture(SwipeDetectionNestedScrollView(context, null), 290f, 50f)
        assertTrue(vertical.isEmpty())

        val tap = gesture(SwipeDetectionNestedScrollView(context, null), 301f, 300f)
        assertTrue(tap.isEmpty())
    }
}
