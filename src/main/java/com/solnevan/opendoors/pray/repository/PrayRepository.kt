/*
 * Repository for prayer posts that fetches them through PrayService, caches them in the local
 * database and reports results to the UI through one-shot events. Each public operation subscribes
 * on a background scheduler, posts LOADING when subscribed, LOADED on success and an error state
 * on failure, all through the shared networkLiveData. Post lists reach the UI only through
 * prayPostLiveData, which is backed by the DAO query, so a refresh shows up once the rows are
 * rewritten. Share actions read one cached post, turn it into a SharePostInfo with a
 * channel-specific transformer and post it to that channel's event.
 */
package com.solnevan.opendoors.pray.repository

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.solnevan.opendoors.common.base.BaseRepository
import com.solnevan.opendoors.common.db.AppDatabase
import com.solnevan.opendoors.common.extension.safeSubscriber
import com.solnevan.opendoors.common.network.vo.NetworkState
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import com.solnevan.opendoors.common.util.FacebookHelper
import com.solnevan.opendoors.common.util.FileUtil
import com.solnevan.opendoors.pray.db.PrayPostDao
import com.solnevan.opendoors.pray.db.PrayPostEntity
import com.solnevan.opendoors.pray.network.PrayService
import com.solnevan.opendoors.pray.network.model.PrayPostResponse
import com.solnevan.opendoors.pray.network.model.PrayedRequestBody
import com.solnevan.opendoors.pray.repository.vo.SharePostInfo

import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

import javax.inject.Inject

import kotlin.Unit

class PrayRepository @Inject constructor(
    private val prayService: PrayService,
    private val preferences: SharedPreferences,
    private val database: AppDatabase,
    private val prayPostsDao: PrayPostDao,
    private val fileUtil: FileUtil
) : BaseRepository() {

    /**
     * Shared by every operation here, so concurrent calls overwrite each other's loading and error
     * states.
     */
    val networkLiveData = SingleLiveEvent<NetworkState>()

    val shareFileLiveData = SingleLiveEvent<SharePostInfo>()
    val shareFileToTwitterLiveData = SingleLiveEvent<SharePostInfo>()
    val shareToFacebookLiveData = SingleLiveEvent<SharePostInfo>()
    val logoutEventLiveData = SingleLiveEvent<Unit>()
    /**
     * Backed by the DAO query rather than by network results, so writes in savePrayPostToDatabase
     * and clearDatabase reach observers through it.
     */
    val prayPostLiveData: LiveData<List<PrayPostEntity>> = prayPostsDao.getPrayPosts()
    val openLinkInBrowserLiveData = SingleLiveEvent<String>()

    fun obtainPrayerRequests() {
        val disposable = prayService.getPrayPosts()
            .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
            .subscribeOn(Schedulers.io())
            .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
            .safeSubscriber {
                // A fresh executor is created on each call, and shutdown lets the queued save
                // finish before its thread ends. LOADED is posted without waiting for the save, so
                // it can arrive before the rows are written.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    savePrayPostToDatabase(it)
                }
                executor.shutdown()
                networkLiveData.postValue(NetworkState.LOADED)
            }
        addToComposer(disposable)
    }

    fun sendPrayedStatus(id: Int) {
        val requestBody = PrayedRequestBody(id.toString())
        val disposable = prayService.sendPrayedStatus(requestBody)
            .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
            .subscribeOn(Schedulers.io())
            .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
            .safeSubscriber {
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    // Marks the post as prayed in the cache only after the server call succeeds.
                    // The DAO takes the id as a string.
                    prayPostsDao.updatePrayedStatus(id.toString())
                }
                executor.shutdown()
                networkLiveData.postValue(NetworkState.LOADED)
            }
        addToComposer(disposable)
    }

    fun fetchActualBrowserLink(linkType: String) {
        val disposable = prayService.fetchActualBrowserLink(linkType)
            .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
            .subscribeOn(Schedulers.io())
            .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
            .safeSubscriber {
                networkLiveData.postValue(NetworkState.LOADED)
                // LOADED is posted before the link, so observers see loading end first.
                openLinkInBrowserLiveData.postValue(it)
            }
        addToComposer(disposable)
    }

    fun sharePrayerRequest(postId: Int) {
        sharePrayerRequest(postId, preparePostForSharing(), shareFileLiveData)
    }

    fun sharePrayerRequestWithFacebook(postId: Int) {
        sharePrayerRequest(postId, preparePostForSharingToFacebook(), shareToFacebookLiveData)
    }

    fun sharePrayerRequestWithTwitter(postId: Int) {
        sharePrayerRequest(postId, preparePostForSharingToTwitter(), shareFileToTwitterLiveData)
    }

    // Loads the post, builds the share info with the given transformer and posts it to the given event
    private fun sharePrayerRequest(
        postId: Int,
        transformer: SingleTransformer<PrayPostEntity, SharePostInfo>,
        responseLiveData: SingleLiveEvent<SharePostInfo>
    ) {
        // first() throws on an empty list, for example when no cached post has this id. That error
        // goes through doOnError and becomes an error network state.
        val disposable = prayPostsDao.getSpecificPost(postId)
            .map { it.first() }
            .compose(transformer)
            .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
            .subscribeOn(Schedulers.computation())
            .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
            .safeSubscriber {
                responseLiveData.postValue(it)
                networkLiveData.postValue(NetworkState.LOADED)
            }
        addToComposer(disposable)
    }

    private fun preparePostForSharing() = SingleTransformer<PrayPostEntity, SharePostInfo> {
        it.map { item ->
            val uri = item.image?.let { fileUtil.getUriFromSavedImage(it) }
            // The video link is wrapped in paragraph tags. With title "A", video "v" and story
            // "S", the text is "A <p>v</p> S". Without a video it is "A  S", with two spaces.
            val video = item.videoLink?.let { "<p>" + it + "</p>" } ?: ""
            SharePostInfo(item.title + " " + video + " " + item.story, uri)
        }
    }

    private fun preparePostForSharingToTwitter() = SingleTransformer<PrayPostEntity, SharePostInfo> {
        it.map { item ->
            val uri = item.image?.let { fileUtil.getUriFromSavedImage(it) }
            // Uses previewStory instead of the full story, and leaves out the video link.
            SharePostInfo(item.title + "\n\n " + item.previewStory + "\n", uri)
        }
    }

    /**
     * Facebook gets a link built from the post id through FacebookHelper in place of a saved image
     * URI.
     */
    private fun preparePostForSharingToFacebook() = SingleTransformer<PrayPostEntity, SharePostInfo> {
        it.map { item ->
            SharePostInfo(item.title + "\n\n " + item.previewStory + "\n", FacebookHelper.buildSharingUri(item.id))
        }
    }

    fun logoutUser() {
        val disposable = prayService.logoutUser()
            .doOnSubscribe { networkLiveData.postValue(NetworkState.LOADING) }
            .subscribeOn(Schedulers.io())
            .doOnError { networkLiveData.postValue(NetworkState.error(it)) }
            .safeSubscriber {
                // Local preferences and posts are cleared before the logout event fires, so
                // observers reacting to it find no cached data left.
                clearDatabase()
                networkLiveData.postValue(NetworkState.LOADED)
                logoutEventLiveData.call()
            }
        addToComposer(disposable)
    }

    private fun savePrayPostToDatabase(posts: List<PrayPostResponse>) {
        // Running the delete and insert in one transaction means a failed insert rolls back the
        // delete, keeping the previous posts.
        database.runInTransaction {
            prayPostsDao.deleteAllPrayPosts()
            prayPostsDao.insertPrayPosts(posts.map { it.toPrayPostEntity() })
        }
    }

    fun clearDatabase() {
        // Removes every key in this preferences file. apply writes to disk asynchronously.
        preferences.edit().clear().apply()
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // Deletes the posts on a one-off thread; the method returns before the rows are gone.
            prayPostsDao.deleteAllPrayPosts()
        }
        executor.shutdown()
    }
}
