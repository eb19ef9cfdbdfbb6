/*
 * Singleton-scoped graph that joins the Android injection, app and network modules. The builder
 * binds the Application instance that AppModule's providers receive, and inject fills the fields
 * of OpenDoorsApplication.
 */
package com.solnevan.opendoors.common.di.component

import android.app.Application
import com.solnevan.opendoors.OpenDoorsApplication
import com.solnevan.opendoors.common.di.module.AppModule
import com.solnevan.opendoors.common.di.module.NetworkModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, NetworkModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(application: OpenDoorsApplication)
}
