/*
 * Builds PrayRepository instances from five dependencies: a PrayService, SharedPreferences, an
 * AppDatabase, a PrayPostDao and a FileUtil. The static create method wraps the five providers in
 * a factory. Each get call then pulls one value from every provider and hands them to newInstance,
 * which calls the repository constructor in that fixed order. Nothing is cached here, so each get
 * builds a new repository.
 */
package com.solnevan.opendoors.pray.repository;

import android.content.SharedPreferences;

import com.solnevan.opendoors.common.db.AppDatabase;
import com.solnevan.opendoors.common.util.FileUtil;
import com.solnevan.opendoors.pray.db.PrayPostDao;
import com.solnevan.opendoors.pray.network.PrayService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrayRepository_Factory implements Factory<PrayRepository> {
  private final Provider<PrayService> prayServiceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<PrayPostDao> prayPostsDaoProvider;

  private final Provider<FileUtil> fileUtilProvider;

  public PrayRepository_Factory(
      Provider<PrayService> prayServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<PrayPostDao> prayPostsDaoProvider,
      Provider<FileUtil> fileUtilProvider) {
    this.prayServiceProvider = prayServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
    this.prayPostsDaoProvider = prayPostsDaoProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  @Override
  public PrayRepository get() {
    // Every provider is queried again on each call, so whether dependencies are shared between
    // repositories depends on the providers, not on this factory.
    return newInstance(
        prayServiceProvider.get(),
        preferencesProvider.get(),
        databaseProvider.get(),
        prayPostsDaoProvider.get(),
        fileUtilProvider.get());
  }

  public static PrayRepository_Factory create(
      Provider<PrayService> prayServiceProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<PrayPostDao> prayPostsDaoProvider,
      Provider<FileUtil> fileUtilProvider) {
    return new PrayRepository_Factory(
        prayServiceProvider,
        preferencesProvider,
        databaseProvider,
        prayPostsDaoProvider,
        fileUtilProvider);
  }

  /**
   * The argument order matches the repository constructor. Callers that already hold the
   * dependencies can build a repository directly, without providers.
   */
  public static PrayRepository newInstance(
      PrayService prayService,
      SharedPreferences preferences,
      AppDatabase database,
      PrayPostDao prayPostsDao,
      FileUtil fileUtil) {
    return new PrayRepository(prayService, preferences, database, prayPostsDao, fileUtil);
  }
}
