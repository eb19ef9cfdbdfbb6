/*
 * Fills the two fields a BaseActivity receives here, a ViewModelProvider.Factory and a
 * DispatchingAndroidInjector. injectMembers asks each provider when it is called and assigns the
 * results through the static setters. Other injectors, such as MainActivity_MembersInjector, call
 * those same setters, so a subclass gets these fields set without this object being created.
 */
package com.solnevan.opendoors.common.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.internalViewModelFactoryProvider = internalViewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ViewModelProvider.Factory> internalViewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseActivity_MembersInjector(internalViewModelFactoryProvider, androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectInternalViewModelFactory(instance, internalViewModelFactoryProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  // Assigns the field directly, so it has to be reachable from this package; passing null stores
  // null without a check.
  public static void injectInternalViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory internalViewModelFactory) {
    instance.internalViewModelFactory = internalViewModelFactory;
  }

  // Same direct assignment as above, used both by injectMembers and by subclass injectors.
  public static void injectAndroidInjector(BaseActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
