/*
 * Holds the module and a Retrofit provider; the constructor and create only store them. The
 * service is made when get() runs, through the public static provideLoginService, which also
 * accepts any Retrofit passed in directly.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.common.network.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies LoginService from Retrofit through NetworkModule.provideLoginService. Retrofit
 * is fetched on each get().
 */
public final class NetworkModule_ProvideLoginServiceFactory
    implements Factory<LoginService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLoginServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    // Each call fetches Retrofit and then has Retrofit create the interface, so every get()
    // returns its own proxy, bound to whatever base URL and client that Retrofit carries.
    return provideLoginService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideLoginServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  /**
   * A null service from the module throws NullPointerException with the message below.
   */
  public static LoginService provideLoginService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideLoginService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
