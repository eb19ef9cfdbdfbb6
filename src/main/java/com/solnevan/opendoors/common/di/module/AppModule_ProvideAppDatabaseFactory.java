/*
 * Supplies AppDatabase by getting the Application from appContextProvider and passing it to
 * AppModule.provideAppDatabase, and rejects a null result. Each get() calls the module method
 * again, so whether callers share one database depends on AppModule and on any scoping applied
 * where this factory is used.
 */
package com.solnevan.opendoors.common.di.module;

import android.app.Application;

import com.solnevan.opendoors.common.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> appContextProvider;

  public AppModule_ProvideAppDatabaseFactory(
      AppModule module, Provider<Application> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Application is fetched when get() runs, not when the factory is built, so constructing
    // the factory does no work.
    return provideAppDatabase(module, appContextProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(
      AppModule module, Provider<Application> appContextProvider) {
    return new AppModule_ProvideAppDatabaseFactory(module, appContextProvider);
  }

  /**
   * The static form lets a caller that already holds an Application run the provision without
   * going through a Provider.
   */
  public static AppDatabase provideAppDatabase(AppModule instance, Application appContext) {
    return Preconditions.checkNotNull(
        instance.provideAppDatabase(appContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
