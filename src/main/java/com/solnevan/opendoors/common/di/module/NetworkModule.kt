/*
 * Builds the HTTP stack as singletons. An OkHttpClient carries the header and logging
 * interceptors, a Retrofit uses that client with Gson conversion and RxJava 2 call adapters, and
 * each service interface is created from that one Retrofit. Because Retrofit is a singleton, the
 * base URL is resolved once, when Retrofit is first built.
 */
package com.solnevan.opendoors.common.di.module

import android.content.SharedPreferences
import com.google.gson.Gson
import com.solnevan.opendoors.BuildConfig
import com.solnevan.opendoors.comments.network.CommentsService
import com.solnevan.opendoors.common.network.LoginService
import com.solnevan.opendoors.common.network.interceptor.HeaderInterceptor
import com.solnevan.opendoors.pray.network.PrayService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    companion object {
        /**
         * Setting (a system property) that points the app at another backend, e.g. the stand-in
         * in stubs/ on this machine; without it BuildConfig.BASE_URL is used.
         */
        const val BASE_URL_PROPERTY = "opendoors.baseUrl"
    }

    @Provides
    @Singleton
    fun provideHeaderInterceptor(preferences: SharedPreferences) = HeaderInterceptor(preferences)

    @Provides
    @Singleton
    fun provideLoggingInterceptor() = HttpLoggingInterceptor().apply {
        // Full request and response bodies are logged only in debug builds; other builds log
        // nothing.
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(headerInterceptor: HeaderInterceptor, loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    @Provides
    @Singleton
    fun provideGson() = Gson()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideLoginService(retrofit: Retrofit): LoginService = retrofit.create(LoginService::class.java)

    @Provides
    @Singleton
    fun providePrayService(retrofit: Retrofit): PrayService = retrofit.create(PrayService::class.java)

    @Provides
    @Singleton
    fun provideCommentsService(retrofit: Retrofit): CommentsService = retrofit.create(CommentsService::class.java)
}
