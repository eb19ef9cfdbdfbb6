/*
 * Supplies LoginRepository instances to Dagger. The constructor and create only store the two
 * providers. Each get call resolves a LoginService and a SharedPreferences from them and hands
 * both to newInstance, which calls the LoginRepository constructor.
 */
package com.solnevan.opendoors.login.repository;

import android.content.SharedPreferences;

import com.solnevan.opendoors.common.network.LoginService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public LoginRepository_Factory(Provider<LoginService> loginServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LoginRepository get() {
    // Arguments must follow the constructor's order: the service first, then the preferences.
    return newInstance(loginServiceProvider.get(), preferencesProvider.get());
  }

  public static LoginRepository_Factory create(Provider<LoginService> loginServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new LoginRepository_Factory(loginServiceProvider, preferencesProvider);
  }

  public static LoginRepository newInstance(LoginService loginService,
      SharedPreferences preferences) {
    return new LoginRepository(loginService, preferences);
  }
}
