/*
 * Sits between the database and the pray repository. It takes whatever AppDatabase dbProvider
 * yields and asks AppModule for the DAO. The pray repository factory in this package takes a
 * PrayPostDao alongside an AppDatabase, which are the two things this step connects.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.common.db.AppDatabase;
import com.solnevan.opendoors.pray.db.PrayPostDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PrayPostDao by passing the database from dbProvider to AppModule.providePrayPostDao.
 */
public final class AppModule_ProvidePrayPostDaoFactory implements Factory<PrayPostDao> {
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvidePrayPostDaoFactory(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PrayPostDao get() {
    // dbProvider is consulted on every get(). With an unscoped database binding, each DAO request
    // could run provideAppDatabase again.
    return providePrayPostDao(module, dbProvider.get());
  }

  public static AppModule_ProvidePrayPostDaoFactory create(
      AppModule module, Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvidePrayPostDaoFactory(module, dbProvider);
  }

  /**
   * A null DAO from the module is turned into a NullPointerException carrying the message below.
   */
  public static PrayPostDao providePrayPostDao(AppModule instance, AppDatabase db) {
    return Preconditions.checkNotNull(
        instance.providePrayPostDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
