/*
 * Supplies StatusBarHeightViewModel objects through one shared factory held in a lazily loaded
 * holder class; each get() still builds a new view model, because it delegates to newInstance.
 */
package com.solnevan.opendoors;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusBarHeightViewModel_Factory implements Factory<StatusBarHeightViewModel> {
  @Override
  public StatusBarHeightViewModel get() {
    return newInstance();
  }

  public static StatusBarHeightViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StatusBarHeightViewModel newInstance() {
    return new StatusBarHeightViewModel();
  }

  private static final class InstanceHolder {
    private static final StatusBarHeightViewModel_Factory INSTANCE = new StatusBarHeightViewModel_Factory();
  }
}
