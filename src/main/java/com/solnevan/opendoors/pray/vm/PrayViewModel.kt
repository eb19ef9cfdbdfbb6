/*
 * Holds the prayer screen's state: it exposes event streams taken from the repository, tracks
 * connectivity, the pager position and the bottom sheet state, and forwards user actions to the
 * repository. Connectivity is read once at construction and then updated by a system network
 * callback, which posts only changes to networkConnection. Actions that need the network go
 * through performAction, which runs them only when a network is available. The callback is
 * registered in init and unregistered in onCleared, before the repository is cleared.
 */
package com.solnevan.opendoors.pray.vm

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solnevan.opendoors.common.base.BaseViewModel
import com.solnevan.opendoors.common.extension.isNetworkAvailable
import com.solnevan.opendoors.common.repository.vo.SingleLiveEvent
import com.solnevan.opendoors.pray.repository.PrayRepository
import com.solnevan.opendoors.video.YouTubeHelper

import dagger.Lazy

import javax.inject.Inject

/**
 * Each repository.get() in the property initializers below runs during construction, so the lazy
 * repository is obtained as soon as this model is created.
 */
class PrayViewModel @Inject constructor(
    private val repository: Lazy<PrayRepository>,
    val context: Application
) : BaseViewModel(context) {

    val adapterPositionLiveData = SingleLiveEvent<Int>()

    val networkStateLiveData = repository.get().networkLiveData

    val shareLiveData = repository.get().shareFileLiveData

    val shareToTwitterLiveData = repository.get().shareFileToTwitterLiveData

    val shareToFacebookLiveData = repository.get().shareToFacebookLiveData

    val logOutLiveData = repository.get().logoutEventLiveData

    val prayPostLiveData = repository.get().prayPostLiveData

    val networkConnection = SingleLiveEvent<Boolean>()

    val navigateToCommentsScreen = SingleLiveEvent<Int>()

    val navigateToVideoScreen = SingleLiveEvent<String>()

    val openLinkInBrowserLiveData = repository.get().openLinkInBrowserLiveData

    val bottomSheetStateLiveData = MutableLiveData<Int>()

    private var bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Written from the network callback thread and read on the main thread, hence volatile; the
     * starting value comes from a synchronous availability check.
     */
    @Volatile
    private var isConnected = context.isNetworkAvailable()

    // Posts the connection state when it changes; the current state is the first value.
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onConnectionChanged(true)
        // Losing one network does not mean no connection: availability is checked again, so if two
        // networks are up and one is lost, the state stays true.
        override fun onLost(network: Network) = onConnectionChanged(context.isNetworkAvailable())
    }

    init {
        // Set with value, not postValue, so observers see position 0 and the current connection
        // state at once; LiveData requires this on the main thread.
        adapterPositionLiveData.value = INITIAL_POSITION
        networkConnection.value = isConnected
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    private fun onConnectionChanged(connected: Boolean) {
        // Only changes are posted: if isConnected is already true, a further onAvailable posts
        // nothing. postValue is used because the callbacks arrive off the main thread.
        if (connected != isConnected) {
            isConnected = connected
            networkConnection.postValue(connected)
        }
    }

    fun invalidateViewPagerContent() {
        // Posts the same position again so that position observers are notified without the value
        // changing.
        adapterPositionLiveData.postValue(adapterPositionLiveData.value)
    }

    fun setViewPagerPosition(position: Int) {
        val currentValue = adapterPositionLiveData.value
        // Equal positions are ignored here, whereas setAdapterPositionFromNotification below sets
        // the value even when it is unchanged.
        if (currentValue == null || currentValue != position) {
            adapterPositionLiveData.value = position
        }
    }

    /**
     * Method for refreshing list of prayer requests.
     */
    fun onRefresh() = repository.get().obtainPrayerRequests()

    /**
     * Method for notifying backend that user prayed for concrete prayer request.
     */
    fun onPrayedClick(id: Int) = repository.get().sendPrayedStatus(id)

    fun setAdapterPositionFromNotification(position: Int) {
        adapterPositionLiveData.value = position
    }

    fun clearShareIntent() {
        shareLiveData.value = null
    }

    fun clearAndExit() {
        repository.get().clearDatabase()
        logOutLiveData.call()
    }

    fun logoutUser() {
        performAction {
            repository.get().logoutUser()
        }
    }

    fun openLinkInBrowser(linkType: String) {
        repository.get().fetchActualBrowserLink(linkType)
    }

    fun onShareClick(postId: Int) {
        performAction {
            repository.get().sharePrayerRequest(postId)
        }
    }

    fun onFacebookClick(postId: Int) {
        performAction {
            repository.get().sharePrayerRequestWithFacebook(postId)
        }
    }

    fun onTwitterClick(postId: Int) {
        performAction {
            repository.get().sharePrayerRequestWithTwitter(postId)
        }
    }

    fun onCommentsClick(position: Int) {
        performAction {
            // The id is null when no posts are loaded, and that null is posted as well.
            val id: Int? = prayPostLiveData.value?.get(position)?.id
            navigateToCommentsScreen.postValue(id)
        }
    }

    fun onVideoClick(videoLink: String) {
        performAction {
            val id = YouTubeHelper.getYoutubeId(videoLink)
            navigateToVideoScreen.postValue(id)
        }
    }

    private fun performAction(actionFun: () -> Unit) {
        // When offline, the action is dropped and false is set synchronously. This notifies
        // observers even if isConnected still holds true.
        if (context.isNetworkAvailable()) {
            actionFun.invoke()
        } else {
            networkConnection.value = false
        }
    }

    fun setBottomSheetState(state: Int) {
        bottomSheetState = state
        bottomSheetStateLiveData.postValue(bottomSheetState)
    }

    override fun onCleared() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        repository.get().onCleared()
        super.onCleared()
    }

    companion object {
        private const val INITIAL_POSITION = 0
    }
}
