/*
 * Supplies PrayViewModel instances from a PrayRepository provider and an Application provider. The
 * create method stores both providers, and get builds each view model through newInstance.
 */
package com.solnevan.opendoors.pray.vm;

import android.app.Application;

import com.solnevan.opendoors.pray.repository.PrayRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrayViewModel_Factory implements Factory<PrayViewModel> {
  private final Provider<PrayRepository> repositoryProvider;

  private final Provider<Application> contextProvider;

  public PrayViewModel_Factory(
      Provider<PrayRepository> repositoryProvider, Provider<Application> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrayViewModel get() {
    // DoubleCheck.lazy waits to fetch the repository until the view model first asks for it, then
    // returns that same instance on later calls. The Application is resolved right away.
    return newInstance(DoubleCheck.lazy(repositoryProvider), contextProvider.get());
  }

  public static PrayViewModel_Factory create(
      Provider<PrayRepository> repositoryProvider, Provider<Application> contextProvider) {
    return new PrayViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static PrayViewModel newInstance(Lazy<PrayRepository> repository, Application context) {
    return new PrayViewModel(repository, context);
  }
}
