/*
 * Supplies PrayService by handing the Retrofit from retrofitProvider to
 * NetworkModule.providePrayService. The Retrofit is resolved on each get(), and a null service
 * from the module is rejected with a NullPointerException.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.pray.network.PrayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePrayServiceFactory implements Factory<PrayService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePrayServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PrayService get() {
    // The module instance is fixed, and only the Retrofit is looked up per call.
    return providePrayService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidePrayServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePrayServiceFactory(module, retrofitProvider);
  }

  public static PrayService providePrayService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePrayService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
