/*
 * Provides storage and repository objects built from the Application: preferences, the Room
 * database and its DAO, FileUtil, and the login, pray and comments repositories that combine these
 * with the network services. The database, DAO and FileUtil are singletons. The preference and
 * repository providers are unscoped, so their methods run on every request.
 */
package com.solnevan.opendoors.common.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.solnevan.opendoors.comments.network.CommentsService
import com.solnevan.opendoors.comments.repository.CommentsRepository
import com.solnevan.opendoors.common.db.AppDatabase
import com.solnevan.opendoors.common.network.LoginService
import com.solnevan.opendoors.common.util.FileUtil
import com.solnevan.opendoors.login.repository.LoginRepository
import com.solnevan.opendoors.pray.db.PrayPostDao
import com.solnevan.opendoors.pray.network.PrayService
import com.solnevan.opendoors.pray.repository.PrayRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    companion object {
        const val PREFERENCES_NAME = "opendoors_preferences"
        private const val DATABASE_NAME = "opendoors.db"
    }

    /**
     * The app's private preferences (EncryptedSharedPreferences needs the Android keystore, which
     * the Robolectric host lacks).
     */
    @Provides
    fun provideSecureSharedPreferences(app: Application): SharedPreferences =
        app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * With destructive fallback, a stored database that needs upgrading to version 6 with no
     * migration supplied has its tables dropped and recreated, losing every stored PrayPostEntity
     * row.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(appContext: Application): AppDatabase =
        Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Scoped, so every injection point gets the same DAO from the single database.
     */
    @Provides
    @Singleton
    fun providePrayPostDao(db: AppDatabase): PrayPostDao = db.prayPostDao()

    @Provides
    @Singleton
    fun provideFileUtil(app: Application): FileUtil = FileUtil(app)

    /**
     * Unscoped, so each injection creates a new LoginRepository; only the objects passed in may be
     * shared.
     */
    @Provides
    fun provideLoginRepository(loginService: LoginService, sharedPreferences: SharedPreferences) =
        LoginRepository(loginService, sharedPreferences)

    @Provides
    fun providePrayRepository(
        prayService: PrayService,
        sharedPreferences: SharedPreferences,
        appDatabase: AppDatabase,
        prayPostDao: PrayPostDao,
        fileUtil: FileUtil
    ) = PrayRepository(prayService, sharedPreferences, appDatabase, prayPostDao, fileUtil)

    @Provides
    fun provideCommentsRepository(commentsService: CommentsService) = CommentsRepository(commentsService)
}
