/*
 * Lets dagger.android inject FirebaseMessageService: the module declares a subcomponent for that
 * service and binds its factory into the injector map under FirebaseMessageService.class. When the
 * service requests injection, the lookup by its runtime class selects this subcomponent.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.notification.FirebaseMessageService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceModule_ContributeFirebaseMessageService.FirebaseMessageServiceSubcomponent.class)
public abstract class ServiceModule_ContributeFirebaseMessageService {
    /**
     * Private constructor, because the class only carries binding declarations.
     */
    private ServiceModule_ContributeFirebaseMessageService() {
    }

    @Binds
    @IntoMap
    @ClassKey(FirebaseMessageService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            FirebaseMessageServiceSubcomponent.Factory builder);

    @Subcomponent
    public interface FirebaseMessageServiceSubcomponent extends AndroidInjector<FirebaseMessageService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FirebaseMessageService> {
        }
    }
}
