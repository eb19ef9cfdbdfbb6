/*
 * Field injection follows the Android lifecycle instead of being called from each screen. init
 * builds the graph once and injects the application. Its activity callback injects BaseActivity
 * instances and adds a fragment listener to each FragmentActivity, and that listener injects
 * BaseFragment instances. No state is kept besides the callbacks registered with the platform.
 */
package com.solnevan.opendoors.common.di

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.solnevan.opendoors.OpenDoorsApplication
import com.solnevan.opendoors.common.base.BaseActivity
import com.solnevan.opendoors.common.base.BaseFragment
import com.solnevan.opendoors.common.di.component.DaggerAppComponent
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection

/**
 * Builds the app's component, injects the application, and then injects every BaseActivity as it
 * is created and every BaseFragment as it attaches.
 */
object AppInjector {

    /**
     * Activities created before this runs are not seen by the callback, and a second call would
     * build another component and register every callback twice.
     */
    fun init(app: OpenDoorsApplication) {
        DaggerAppComponent.builder().application(app).build().inject(app)

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                handleActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * The fragment listener is registered recursively, so it also reaches fragments in child
     * fragment managers; activities that are not FragmentActivity get no listener.
     */
    private fun handleActivity(activity: Activity) {
        if (activity is BaseActivity) {
            AndroidInjection.inject(activity)
        }
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // Pre-attach runs before onAttach, so viewModelFactory is set before any Lazy view
                // model is read.
                override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                    if (f is BaseFragment) {
                        AndroidSupportInjection.inject(f)
                    }
                }
            }, true
        )
    }
}
