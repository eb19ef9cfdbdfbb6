/*
 * Lets dagger.android inject LoginFragment: the subcomponent declared below is registered by its
 * factory in the injector map under LoginFragment.class. That key is matched against the
 * fragment's runtime class when injection is requested.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.login.LoginFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ContributeLoginFragment.LoginFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeLoginFragment {
    /**
     * Private so no instance of this declaration-only class can be made.
     */
    private FragmentModule_ContributeLoginFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> {
        }
    }
}
