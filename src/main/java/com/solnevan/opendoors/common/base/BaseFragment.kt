package com.solnevan.opendoors.common.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import kotlin.Lazy

/**
 * Fragment whose view models come from the injected factory. AppInjector injects it when it
 * attaches, so the Lazy view models may be read from onViewCreated on.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    inline fun <reified T : ViewModel> getViewModelByFragment(): Lazy<T> = viewModels { viewModelFactory }

    inline fun <reified T : ViewModel> getViewModelByActivity(): Lazy<T> = activityViewModels { viewModelFactory }

    /**
     * Observes for the view's lifetime; null values are skipped.
     */
    fun <T> observe(liveData: LiveData<T>, action: (T) -> Unit) {
        liveData.observe(viewLifecycleOwner) { value -> value?.let(action) }
    }

    fun <T> observeNullable(liveData: LiveData<T>, action: (T?) -> Unit) {
        liveData.observe(viewLifecycleOwner) { value -> action(value) }
    }

    /**
     * Returning false consumes the back press (see BaseActivity.onBackPressed).
     */
    open fun allowBackPress() = true
}
