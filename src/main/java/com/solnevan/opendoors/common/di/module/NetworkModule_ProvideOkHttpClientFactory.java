/*
 * Supplies the OkHttpClient behind the network services. get() resolves a HeaderInterceptor and an
 * HttpLoggingInterceptor and hands both to NetworkModule.provideOkHttpClient, rejecting a null
 * result. The header interceptor comes from SharedPreferences through its own factory, so asking
 * for a client triggers that chain. Whether and in what order the two interceptors are attached to
 * the client is decided inside NetworkModule, not here.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.common.network.interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments evaluate left to right, so the header interceptor, and with it the preferences, is
    // resolved before the logging interceptor.
    return provideOkHttpClient(
        module, headerInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  /**
   * Same argument order as the constructor. Both are Providers of different types, so a swap is
   * caught at compile time.
   */
  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module, headerInterceptorProvider, loggingInterceptorProvider);
  }

  /**
   * A null client from the module becomes a NullPointerException here rather than a failure at the
   * first request.
   */
  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance,
      HeaderInterceptor headerInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(headerInterceptor, loggingInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
