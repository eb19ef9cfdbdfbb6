package com.solnevan.opendoors.common.di.module;

import android.app.Application;

import com.solnevan.opendoors.common.util.FileUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a FileUtil built from the Application. Nothing is stored, so appProvider and the module
 * are consulted on each get().
 */
public final class AppModule_ProvideFileUrlFactory implements Factory<FileUtil> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideFileUrlFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FileUtil get() {
    return provideFileUrl(module, appProvider.get());
  }

  public static AppModule_ProvideFileUrlFactory create(
      AppModule module, Provider<Application> appProvider) {
    return new AppModule_ProvideFileUrlFactory(module, appProvider);
  }

  /**
   * A null from provideFileUrl becomes a NullPointerException here instead of a null FileUtil
   * reaching callers.
   */
  public static FileUtil provideFileUrl(AppModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideFileUrl(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
