/*
 * Assembles PrayRepository from five collaborators: the PrayService for network calls,
 * SharedPreferences, the AppDatabase, the PrayPostDao and FileUtil. The constructor and create()
 * only store the providers. get() resolves all five in a fixed order and hands them to
 * AppModule.providePrayRepository, rejecting a null result. The database and the DAO are requested
 * separately, so the DAO comes from the same AppDatabase object only if the database binding
 * returns one shared instance.
 */
package com.solnevan.opendoors.common.di.module;

import android.content.SharedPreferences;

import com.solnevan.opendoors.common.db.AppDatabase;
import com.solnevan.opendoors.common.util.FileUtil;
import com.solnevan.opendoors.pray.db.PrayPostDao;
import com.solnevan.opendoors.pray.network.PrayService;
import com.solnevan.opendoors.pray.repository.PrayRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrayRepositoryFactory implements Factory<PrayRepository> {
  private final AppModule module;

  private final Provider<PrayService> prayServiceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<PrayPostDao> prayPostDaoProvider;

  private final Provider<FileUtil> fileUtilProvider;

  public AppModule_ProvidePrayRepositoryFactory(
      AppModule module,
      Provider<PrayService> prayServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<PrayPostDao> prayPostDaoProvider,
      Provider<FileUtil> fileUtilProvider) {
    this.module = module;
    this.prayServiceProvider = prayServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
    this.prayPostDaoProvider = prayPostDaoProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  @Override
  public PrayRepository get() {
    // The providers resolve in argument order: service, preferences, database, DAO, file util. An
    // exception from an earlier provider stops the later ones from being asked.
    return providePrayRepository(
        module,
        prayServiceProvider.get(),
        preferencesProvider.get(),
        databaseProvider.get(),
        prayPostDaoProvider.get(),
        fileUtilProvider.get());
  }

  /**
   * Each argument is a Provider of a different type, so passing them in the wrong order fails to
   * compile instead of silently swapping dependencies.
   */
  public static AppModule_ProvidePrayRepositoryFactory create(
      AppModule module,
      Provider<PrayService> prayServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<PrayPostDao> prayPostDaoProvider,
      Provider<FileUtil> fileUtilProvider) {
    return new AppModule_ProvidePrayRepositoryFactory(
        module,
        prayServiceProvider,
        preferencesProvider,
        databaseProvider,
        prayPostDaoProvider,
        fileUtilProvider);
  }

  /**
   * The static form suits callers that already hold all five values. checkNotNull throws
   * NullPointerException if the module returns null.
   */
  public static PrayRepository providePrayRepository(
      AppModule instance,
      PrayService prayService,
      SharedPreferences sharedPreferences,
      AppDatabase appDatabase,
      PrayPostDao prayPostDao,
      FileUtil fileUtil) {
    return Preconditions.checkNotNull(
        instance.providePrayRepository(
            prayService, sharedPreferences, appDatabase, prayPostDao, fileUtil),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
