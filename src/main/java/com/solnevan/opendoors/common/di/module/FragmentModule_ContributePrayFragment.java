/*
 * Lets dagger.android inject PrayFragment: this module adds a subcomponent and binds its factory
 * into the injector map with PrayFragment.class as the key. Injection for a PrayFragment instance
 * is then routed to this subcomponent.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.pray.PrayFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ContributePrayFragment.PrayFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePrayFragment {
    /**
     * The module is never instantiated. Dagger reads only its declarations.
     */
    private FragmentModule_ContributePrayFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PrayFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrayFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PrayFragmentSubcomponent extends AndroidInjector<PrayFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrayFragment> {
        }
    }
}
