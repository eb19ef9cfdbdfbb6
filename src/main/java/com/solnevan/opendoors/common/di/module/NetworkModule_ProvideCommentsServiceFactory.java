/*
 * Supplies CommentsService by passing the Retrofit instance from retrofitProvider to
 * NetworkModule.provideCommentsService. The pray service factory in this package takes the same
 * Retrofit type, so both API interfaces can be built on one configured Retrofit.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.comments.network.CommentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCommentsServiceFactory
    implements Factory<CommentsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCommentsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommentsService get() {
    // The Retrofit instance is requested on each call, so sharing it between services depends on
    // how the Retrofit binding is scoped.
    return provideCommentsService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCommentsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCommentsServiceFactory(module, retrofitProvider);
  }

  /**
   * A null service from the module becomes a NullPointerException with the message below.
   */
  public static CommentsService provideCommentsService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCommentsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
