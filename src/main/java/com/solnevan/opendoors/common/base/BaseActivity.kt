/*
 * Base for the Dagger-injected activities. It serves the injector and supplies the injected
 * ViewModel factory to activity-scoped view models. A fragment lifecycle callback records the last
 * resumed BaseFragment, and back presses ask that fragment first. The reference is dropped in
 * onDestroy.
 */
package com.solnevan.opendoors.common.base

import android.graphics.Rect
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.Lazy

abstract class BaseActivity: AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var internalViewModelFactory: ViewModelProvider.Factory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The true flag makes child fragments report as well, so a nested BaseFragment can become
        // current.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                super.onFragmentResumed(fm, fragment)
                if (fragment is BaseFragment) {
                    // Only resumption updates this. A paused or removed fragment stays current
                    // until another BaseFragment resumes or the activity is destroyed.
                    currentFragment = fragment
                }
            }
        }, true)
    }

    var currentFragment: BaseFragment? = null

    override fun onBackPressed() {
        currentFragment?.let {
            // A false result consumes the press. With no current fragment, the default back
            // handling runs.
            if(!it.allowBackPress()) return
        }

        super.onBackPressed()
    }

    override fun onDestroy () {
        super.onDestroy()

        currentFragment = null
    }

    /**
     * The top edge of the visible display frame is taken as the status bar height.
     */
    internal fun obtainStatusBarHeight(): Int {
        val statusRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(statusRect)

        return statusRect.top
    }

    /**
     * Reified so T's class reaches viewModels. The view model comes from the injected factory and
     * lives as long as the activity.
     */
    inline fun <reified T : ViewModel> getViewModelByActivity(): Lazy<T> {
        return viewModels { internalViewModelFactory }
    }
}
