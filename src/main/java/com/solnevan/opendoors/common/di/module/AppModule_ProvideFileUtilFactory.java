/*
 * Supplies FileUtil by getting the Application from appProvider and passing it to
 * AppModule.provideFileUtil. The constructor and create() only store their arguments, and nothing
 * is built until get() is called.
 */
package com.solnevan.opendoors.common.di.module;

import android.app.Application;

import com.solnevan.opendoors.common.util.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFileUtilFactory implements Factory<FileUtil> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideFileUtilFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FileUtil get() {
    // The module instance is fixed for the factory's lifetime, while the Application is fetched
    // again on each call.
    return provideFileUtil(module, appProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same two arguments in the same order.
   */
  public static AppModule_ProvideFileUtilFactory create(
      AppModule module, Provider<Application> appProvider) {
    return new AppModule_ProvideFileUtilFactory(module, appProvider);
  }

  /**
   * A null from provideFileUtil becomes a NullPointerException here instead of a null FileUtil
   * reaching callers.
   */
  public static FileUtil provideFileUtil(AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideFileUtil(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
