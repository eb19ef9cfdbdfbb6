/*
 * Builds CommentsRepository objects from a CommentsService provider: create only stores the
 * provider, and each get() asks it for a service and passes that service to newInstance, which
 * calls the constructor.
 */
package com.solnevan.opendoors.comments.repository;

import com.solnevan.opendoors.comments.network.CommentsService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommentsRepository_Factory implements Factory<CommentsRepository> {
  private final Provider<CommentsService> commentsServiceProvider;

  public CommentsRepository_Factory(Provider<CommentsService> commentsServiceProvider) {
    this.commentsServiceProvider = commentsServiceProvider;
  }

  @Override
  public CommentsRepository get() {
    return newInstance(commentsServiceProvider.get());
  }

  public static CommentsRepository_Factory create(
      Provider<CommentsService> commentsServiceProvider) {
    return new CommentsRepository_Factory(commentsServiceProvider);
  }

  // Usable directly when a CommentsService is already at hand, bypassing the provider.
  public static CommentsRepository newInstance(CommentsService commentsService) {
    return new CommentsRepository(commentsService);
  }
}
