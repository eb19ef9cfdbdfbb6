/*
 * Supplies HeaderInterceptor, built by NetworkModule.provideHeaderInterceptor from a
 * SharedPreferences obtained through preferencesProvider. The OkHttp client factory in this
 * package takes a HeaderInterceptor as one of its two inputs, so building the HTTP client pulls in
 * this factory and, through it, the preferences.
 */
package com.solnevan.opendoors.common.di.module;

import android.content.SharedPreferences;

import com.solnevan.opendoors.common.network.interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideHeaderInterceptorFactory
    implements Factory<HeaderInterceptor> {
  private final NetworkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public NetworkModule_ProvideHeaderInterceptorFactory(
      NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // The preferences are fetched when get() runs, so constructing this factory does not touch
    // storage.
    return provideHeaderInterceptor(module, preferencesProvider.get());
  }

  public static NetworkModule_ProvideHeaderInterceptorFactory create(
      NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new NetworkModule_ProvideHeaderInterceptorFactory(module, preferencesProvider);
  }

  /**
   * The static form takes already-resolved preferences. checkNotNull throws NullPointerException
   * if the module returns null, instead of handing a null interceptor to the client factory.
   */
  public static HeaderInterceptor provideHeaderInterceptor(
      NetworkModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideHeaderInterceptor(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
