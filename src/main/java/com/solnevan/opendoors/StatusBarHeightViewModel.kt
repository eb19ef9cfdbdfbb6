/*
 * Holds the status bar height as LiveData shared between the activity and its observers.
 */
package com.solnevan.opendoors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class StatusBarHeightViewModel @Inject constructor() : ViewModel() {
    val statusBarHeight = MutableLiveData<Int>()
}
