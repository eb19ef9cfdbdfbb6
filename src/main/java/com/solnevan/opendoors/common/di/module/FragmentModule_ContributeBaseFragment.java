/*
 * Lets dagger.android inject BaseFragment by declaring a subcomponent for it and binding that
 * subcomponent's factory into the class-keyed injector map. The lookup uses the object's exact
 * runtime class, so this entry serves only objects whose class is BaseFragment itself.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.common.base.BaseFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ContributeBaseFragment.BaseFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeBaseFragment {
    /**
     * The class is never instantiated. It only carries the module and binding declarations.
     */
    private FragmentModule_ContributeBaseFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(BaseFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BaseFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface BaseFragmentSubcomponent extends AndroidInjector<BaseFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BaseFragment> {
        }
    }
}
