/*
 * Lets dagger.android inject CommentsFragment: the module installs a subcomponent whose factory is
 * placed in the injector map under CommentsFragment.class. When the fragment requests injection,
 * that key selects this subcomponent, which supplies the fragment's dependencies from the parent
 * graph.
 */
package com.solnevan.opendoors.common.di.module;

import com.solnevan.opendoors.comments.CommentsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_ContributeCommentsFragment.CommentsFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeCommentsFragment {
    private FragmentModule_ContributeCommentsFragment() {
    }

    /**
     * The map key must be unique across all contributing modules. A duplicate
     * CommentsFragment.class entry is rejected when Dagger checks the graph.
     */
    @Binds
    @IntoMap
    @ClassKey(CommentsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CommentsFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface CommentsFragmentSubcomponent extends AndroidInjector<CommentsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CommentsFragment> {
        }
    }
}
