/*
 * Fills the injectable fields of a MainActivity: the view-model factory and Android injector
 * declared on BaseActivity, plus a SharedPreferences. injectMembers asks each Provider for its
 * value when it is called, hands the first two to the static setters of
 * BaseActivity_MembersInjector, and then sets preferences itself, so the superclass fields are
 * written first.
 */
package com.solnevan.opendoors;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.solnevan.opendoors.common.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public MainActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.internalViewModelFactoryProvider = internalViewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  // Only wraps the three providers; none of them is asked for a value until injectMembers runs.
  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new MainActivity_MembersInjector(internalViewModelFactoryProvider, androidInjectorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectInternalViewModelFactory(instance, internalViewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  // Assigns the field directly, so preferences must be reachable from this package; it can also be
  // called on its own to set just this value, and null is stored without a check.
  public static void injectPreferences(MainActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
