/*
 * Supplies LoginViewModel instances to Dagger: get resolves a LoginRepository and the Application
 * from their providers at call time and passes both to newInstance, so each call builds a new view
 * model.
 */
package com.solnevan.opendoors.login.vm;

import android.app.Application;

import com.solnevan.opendoors.login.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginRepository> repositoryProvider;

  /**
   * Despite its name, this provider yields the Application, which newInstance passes as the second
   * constructor argument.
   */
  private final Provider<Application> contextProvider;

  public LoginViewModel_Factory(Provider<LoginRepository> repositoryProvider,
      Provider<Application> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginRepository> repositoryProvider,
      Provider<Application> contextProvider) {
    return new LoginViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static LoginViewModel newInstance(LoginRepository repository, Application context) {
    return new LoginViewModel(repository, context);
  }
}
