/*
 * Builds CommentsViewModel objects from an Application and two repositories. get() resolves the
 * Application at once but wraps each repository provider with DoubleCheck.lazy. The view model
 * therefore receives Lazy handles, and a repository is requested from its provider only on the
 * handle's first get(), then reused by that handle.
 */
package com.solnevan.opendoors.comments.vm;

import android.app.Application;

import com.solnevan.opendoors.comments.repository.CommentsRepository;
import com.solnevan.opendoors.pray.repository.PrayRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<Application> contextProvider;

  private final Provider<CommentsRepository> commentRepositoryProvider;

  private final Provider<PrayRepository> prayRepositoryProvider;

  public CommentsViewModel_Factory(Provider<Application> contextProvider,
      Provider<CommentsRepository> commentRepositoryProvider,
      Provider<PrayRepository> prayRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.prayRepositoryProvider = prayRepositoryProvider;
  }

  @Override
  public CommentsViewModel get() {
    // Neither repository provider is asked for a value here; the Lazy wrappers defer that until
    // the view model first uses them.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(commentRepositoryProvider), DoubleCheck.lazy(prayRepositoryProvider));
  }

  public static CommentsViewModel_Factory create(Provider<Application> contextProvider,
      Provider<CommentsRepository> commentRepositoryProvider,
      Provider<PrayRepository> prayRepositoryProvider) {
    return new CommentsViewModel_Factory(contextProvider, commentRepositoryProvider, prayRepositoryProvider);
  }

  public static CommentsViewModel newInstance(Application context,
      Lazy<CommentsRepository> commentRepository, Lazy<PrayRepository> prayRepository) {
    return new CommentsViewModel(context, commentRepository, prayRepository);
  }
}
