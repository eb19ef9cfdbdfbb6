/*
 * Sets the DispatchingAndroidInjector on an OpenDoorsApplication by asking its Provider when
 * injectMembers runs and assigning the instance's androidInjector field directly.
 */
package com.solnevan.opendoors;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OpenDoorsApplication_MembersInjector implements MembersInjector<OpenDoorsApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public OpenDoorsApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  // Only stores the provider, so creating this object resolves nothing.
  public static MembersInjector<OpenDoorsApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new OpenDoorsApplication_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(OpenDoorsApplication instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  // Static, so an injector that is already built can be set without going through the provider.
  public static void injectAndroidInjector(
      OpenDoorsApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
