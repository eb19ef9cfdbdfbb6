/*
 * Supplies LoginRepository from two inputs, a LoginService and a SharedPreferences. get() pulls
 * each from its own provider and passes both to AppModule.provideLoginRepository. The constructor
 * and create() only store the module and the two providers, so no service or preferences object is
 * built until get() runs.
 */
package com.solnevan.opendoors.common.di.module;

import android.content.SharedPreferences;

import com.solnevan.opendoors.common.network.LoginService;
import com.solnevan.opendoors.login.repository.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final AppModule module;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public AppModule_ProvideLoginRepositoryFactory(
      AppModule module,
      Provider<LoginService> loginServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.loginServiceProvider = loginServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LoginRepository get() {
    // Java evaluates the arguments left to right, so loginServiceProvider.get() runs before
    // preferencesProvider.get(). If building the service throws, the preferences are never
    // requested.
    return provideLoginRepository(module, loginServiceProvider.get(), preferencesProvider.get());
  }

  public static AppModule_ProvideLoginRepositoryFactory create(
      AppModule module,
      Provider<LoginService> loginServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AppModule_ProvideLoginRepositoryFactory(
        module, loginServiceProvider, preferencesProvider);
  }

  /**
   * Takes already-resolved values in the same order the module method expects, service first, then
   * preferences. A null return becomes a NullPointerException instead of a null repository
   * reaching callers.
   */
  public static LoginRepository provideLoginRepository(
      AppModule instance, LoginService loginService, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideLoginRepository(loginService, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
