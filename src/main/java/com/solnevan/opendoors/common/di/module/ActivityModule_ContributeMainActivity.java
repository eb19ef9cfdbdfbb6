/*
 * Lets dagger.android inject MainActivity: the module installs a subcomponent for it and binds
 * that subcomponent's factory into the injector map keyed by MainActivity.class. The injector is
 * picked by looking up that key at injection time.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainActivity {
    /**
     * The private constructor keeps the class a holder of binding declarations that is never
     * instantiated.
     */
    private ActivityModule_ContributeMainActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }
}
