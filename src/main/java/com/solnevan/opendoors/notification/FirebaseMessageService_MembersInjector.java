/*
 * Fills the preferences and repository fields of an existing FirebaseMessageService instead of
 * building one. injectMembers resolves one value from each provider per call and writes the values
 * through the two static setters, preferences first, then repository. Because the setters assign
 * the fields directly, those fields must be visible from this package.
 */
package com.solnevan.opendoors.notification;

import android.content.SharedPreferences;

import com.solnevan.opendoors.login.repository.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessageService_MembersInjector implements MembersInjector<FirebaseMessageService> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<LoginRepository> repositoryProvider;

  public FirebaseMessageService_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<LoginRepository> repositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FirebaseMessageService> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<LoginRepository> repositoryProvider) {
    return new FirebaseMessageService_MembersInjector(preferencesProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseMessageService instance) {
    // The service should not read either field before this runs, because until then both hold
    // whatever the instance started with.
    injectPreferences(instance, preferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectPreferences(FirebaseMessageService instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRepository(FirebaseMessageService instance,
      LoginRepository repository) {
    instance.repository = repository;
  }
}
