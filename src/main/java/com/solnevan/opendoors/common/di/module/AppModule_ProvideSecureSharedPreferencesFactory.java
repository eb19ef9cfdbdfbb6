/*
 * Supplies SharedPreferences through AppModule.provideSecureSharedPreferences, given the
 * Application from appProvider. The login repository, pray repository and header interceptor
 * factories in this package all take a SharedPreferences of this type as an input.
 */
package com.solnevan.opendoors.common.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSecureSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideSecureSharedPreferencesFactory(
      AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched on each get(), and the module method runs again each time unless
    // scoping elsewhere caches the result.
    return provideSecureSharedPreferences(module, appProvider.get());
  }

  public static AppModule_ProvideSecureSharedPreferencesFactory create(
      AppModule module, Provider<Application> appProvider) {
    return new AppModule_ProvideSecureSharedPreferencesFactory(module, appProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException here rather than reaching the
   * repositories or the interceptor.
   */
  public static SharedPreferences provideSecureSharedPreferences(
      AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideSecureSharedPreferences(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
