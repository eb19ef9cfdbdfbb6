package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.common.network.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies LoginService from Retrofit through NetworkModule.provideNotificationService. Retrofit
 * is fetched on each get().
 */
public final class NetworkModule_ProvideNotificationServiceFactory
    implements Factory<LoginService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotificationServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    return provideNotificationService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideNotificationServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationServiceFactory(module, retrofitProvider);
  }

  /**
   * A null service from the module throws NullPointerException with the message below.
   */
  public static LoginService provideNotificationService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideNotificationService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
