/*
 * Performs process-wide setup when the application is created: Firebase with Crashlytics
 * collection switched on, dependency injection through AppInjector, Facebook app event activation,
 * AppsFlyer attribution tracking and the Twitter SDK. As a HasAndroidInjector it hands the
 * injected dispatching injector to Android components that request injection. That lateinit field
 * must be filled before any of them asks, or reading it throws. The AppsFlyer callbacks only write
 * conversion and attribution data or error messages to the log.
 */
package com.solnevan.opendoors

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solnevan.opendoors.common.di.AppInjector
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import android.util.Log
import javax.inject.Inject

class OpenDoorsApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate() {
        super.onCreate()
        // FirebaseApp is initialized before Crashlytics is fetched, since Crashlytics relies on
        // the default Firebase app.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        AppInjector.init(this)
        AppEventsLogger.activateApp(this)
        initAppsFlyer()
        // Twitter is configured with a consumer key and secret taken from string resources.
        Twitter.initialize(
            TwitterConfig.Builder(this)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(
                    TwitterAuthConfig(
                        getString(R.string.CONSUMER_KEY),
                        getString(R.string.CONSUMER_SECRET)
                    )
                )
                .debug(false)
                .build()
        )
    }

    private fun initAppsFlyer() {
        val conversionDataListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                // Each conversion entry is logged as key = value at info level; a null map logs
                // nothing.
                override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                    conversionData?.map {
                        Log.i(LOG_TAG, "conversion_attribute:  ${it.key} = ${it.value}")
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log.e(LOG_TAG, "error onAttributionFailure :  $errorMessage")
                }

                override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                    attributionData?.map {
                        Log.d(LOG_TAG, "onAppOpen_attribute: ${it.key} = ${it.value}")
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log.e(LOG_TAG, "error onAttributionFailure :  $errorMessage")
                }
            }
        // The listener is registered with init before start begins tracking for this application.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, this)
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().start(this)
    }

    companion object {
        private const val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
        private const val LOG_TAG = "OD AppFly"
    }
}
