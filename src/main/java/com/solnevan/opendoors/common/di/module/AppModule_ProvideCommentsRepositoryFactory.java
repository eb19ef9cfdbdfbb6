/*
 * Supplies CommentsRepository: get() takes a CommentsService from commentsServiceProvider and
 * passes it to AppModule.provideCommentsRepository, and the result must be non-null. This links
 * the network service to the repository layer. Any caching or scoping of the repository is decided
 * outside this class.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.comments.network.CommentsService;
import com.solnevan.opendoors.comments.repository.CommentsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCommentsRepositoryFactory
    implements Factory<CommentsRepository> {
  private final AppModule module;

  private final Provider<CommentsService> commentsServiceProvider;

  public AppModule_ProvideCommentsRepositoryFactory(
      AppModule module, Provider<CommentsService> commentsServiceProvider) {
    this.module = module;
    this.commentsServiceProvider = commentsServiceProvider;
  }

  @Override
  public CommentsRepository get() {
    // commentsServiceProvider is asked again on every call, so with an unscoped service binding
    // each repository built here gets its own CommentsService.
    return provideCommentsRepository(module, commentsServiceProvider.get());
  }

  public static AppModule_ProvideCommentsRepositoryFactory create(
      AppModule module, Provider<CommentsService> commentsServiceProvider) {
    return new AppModule_ProvideCommentsRepositoryFactory(module, commentsServiceProvider);
  }

  /**
   * checkNotNull throws NullPointerException with the given message if provideCommentsRepository
   * returns null, so the failure shows up at injection time rather than later, when the repository
   * is used.
   */
  public static CommentsRepository provideCommentsRepository(
      AppModule instance, CommentsService commentsService) {
    return Preconditions.checkNotNull(
        instance.provideCommentsRepository(commentsService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
