/*
 * Injects a PrayFragment that already exists. injectMembers first sets the view-model factory by
 * delegating to BaseFragment_MembersInjector's setter, then sets preferences through this class's
 * own setter. Each injectMembers call resolves a value from both providers.
 */
package com.solnevan.opendoors.pray;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.solnevan.opendoors.common.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrayFragment_MembersInjector implements MembersInjector<PrayFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public PrayFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PrayFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PrayFragment_MembersInjector(viewModelFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PrayFragment instance) {
    // The assignment is delegated rather than written here, so the factory is set exactly the way
    // the base injector sets it.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(PrayFragment instance, SharedPreferences preferences) {
    // Direct field write, so preferences must be visible from this package.
    instance.preferences = preferences;
  }
}
