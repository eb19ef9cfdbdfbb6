/*
 * Builds and holds the application's object graph. A Builder takes the Application and creates
 * both modules, then the constructor wires every provider in initialize before any injection can
 * happen. The interceptors, the OkHttp client, Gson, Retrofit, the three services, the database,
 * its DAO and the file helper are each built once on first use and then shared. Repositories, view
 * models and secure preferences are built anew on each request. Injecting the application hands it
 * a dispatching injector keyed by class, which routes MainActivity, the fragments and the
 * messaging service to per-type subcomponents that keep no state and fill fields from this
 * component's providers.
 */
package com.solnevan.opendoors.common.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.solnevan.opendoors.MainActivity;
import com.solnevan.opendoors.MainActivity_MembersInjector;
import com.solnevan.opendoors.OpenDoorsApplication;
import com.solnevan.opendoors.OpenDoorsApplication_MembersInjector;
import com.solnevan.opendoors.StatusBarHeightViewModel;
import com.solnevan.opendoors.StatusBarHeightViewModel_Factory;
import com.solnevan.opendoors.comments.CommentsFragment;
import com.solnevan.opendoors.comments.network.CommentsService;
import com.solnevan.opendoors.comments.repository.CommentsRepository;
import com.solnevan.opendoors.comments.vm.CommentsViewModel;
import com.solnevan.opendoors.comments.vm.CommentsViewModel_Factory;
import com.solnevan.opendoors.common.base.BaseActivity_MembersInjector;
import com.solnevan.opendoors.common.base.BaseFragment;
import com.solnevan.opendoors.common.base.BaseFragment_MembersInjector;
import com.solnevan.opendoors.common.db.AppDatabase;
import com.solnevan.opendoors.common.di.ViewModelFactory;
import com.solnevan.opendoors.common.di.ViewModelFactory_Factory;
import com.solnevan.opendoors.common.di.module.ActivityModule_ContributeMainActivity.MainActivitySubcomponent;
import com.solnevan.opendoors.common.di.module.AppModule;
import com.solnevan.opendoors.common.di.module.AppModule_ProvideAppDatabaseFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvideCommentsRepositoryFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvideFileUtilFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvideLoginRepositoryFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvidePrayPostDaoFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvidePrayRepositoryFactory;
import com.solnevan.opendoors.common.di.module.AppModule_ProvideSecureSharedPreferencesFactory;
import com.solnevan.opendoors.common.di.module.FragmentModule_ContributeBaseFragment.BaseFragmentSubcomponent;
import com.solnevan.opendoors.common.di.module.FragmentModule_ContributeCommentsFragment.CommentsFragmentSubcomponent;
import com.solnevan.opendoors.common.di.module.FragmentModule_ContributeLoginFragment.LoginFragmentSubcomponent;
import com.solnevan.opendoors.common.di.module.FragmentModule_ContributePrayFragment.PrayFragmentSubcomponent;
import com.solnevan.opendoors.common.di.module.NetworkModule;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideCommentsServiceFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideGsonFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideHeaderInterceptorFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideLoggingInterceptorFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideLoginServiceFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvidePrayServiceFactory;
import com.solnevan.opendoors.common.di.module.NetworkModule_ProvideRetrofitFactory;
import com.solnevan.opendoors.common.di.module.ServiceModule_ContributeFirebaseMessageService.FirebaseMessageServiceSubcomponent;
import com.solnevan.opendoors.common.network.LoginService;
import com.solnevan.opendoors.common.network.interceptor.HeaderInterceptor;
import com.solnevan.opendoors.common.util.FileUtil;
import com.solnevan.opendoors.login.LoginFragment;
import com.solnevan.opendoors.login.repository.LoginRepository;
import com.solnevan.opendoors.login.vm.LoginViewModel;
import com.solnevan.opendoors.login.vm.LoginViewModel_Factory;
import com.solnevan.opendoors.notification.FirebaseMessageService;
import com.solnevan.opendoors.notification.FirebaseMessageService_MembersInjector;
import com.solnevan.opendoors.pray.PrayFragment;
import com.solnevan.opendoors.pray.PrayFragment_MembersInjector;
import com.solnevan.opendoors.pray.db.PrayPostDao;
import com.solnevan.opendoors.pray.network.PrayService;
import com.solnevan.opendoors.pray.repository.PrayRepository;
import com.solnevan.opendoors.pray.vm.PrayViewModel;
import com.solnevan.opendoors.pray.vm.PrayViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Objects built once are built once per component instance, so a second component made from the
 * Builder would get its own HTTP client, database and services rather than sharing these.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Kept beside the providers because getSharedPreferences and getLoginRepository call module
  // methods directly rather than through a provider.
  private final AppModule appModule;

  // Passed straight to the secure-preferences module method on every getSharedPreferences call;
  // applicationProvider wraps this same object.
  private final Application application;

  // Always returns the one Application given to the Builder; preferences, database, file helper
  // and all view models except StatusBarHeightViewModel hang off it.
  private Provider<Application> applicationProvider;

  // Built once, and it takes its SharedPreferences from provideSecureSharedPreferencesProvider at
  // that first creation, so it keeps the preferences object made at that moment.
  private Provider<HeaderInterceptor> provideHeaderInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  // One Retrofit shared by the login, pray and comments services, so all three go through the same
  // OkHttp client, header interceptor and Gson.
  private Provider<Retrofit> provideRetrofitProvider;

  // Not wrapped for single use: every get() calls the module method again and yields a new result.
  private Provider<SharedPreferences> provideSecureSharedPreferencesProvider;

  private Provider<LoginService> provideLoginServiceProvider;

  // Unscoped, so each LoginViewModel built through loginViewModelProvider gets its own
  // LoginRepository, while the LoginService beneath it is shared.
  private Provider<LoginRepository> provideLoginRepositoryProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<PrayService> providePrayServiceProvider;

  private Provider<AppDatabase> provideAppDatabaseProvider;

  private Provider<PrayPostDao> providePrayPostDaoProvider;

  private Provider<FileUtil> provideFileUtilProvider;

  // Unscoped: PrayViewModel and CommentsViewModel each receive separate PrayRepository instances,
  // though both sit on the same once-built service, database, DAO and file helper.
  private Provider<PrayRepository> providePrayRepositoryProvider;

  private Provider<PrayViewModel> prayViewModelProvider;

  private Provider<CommentsService> provideCommentsServiceProvider;

  private Provider<CommentsRepository> provideCommentsRepositoryProvider;

  private Provider<CommentsViewModel> commentsViewModelProvider;

  // Four entries keyed by ViewModel class; every value builds a new view model on each get().
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Built once and handed to MainActivity and to every fragment subcomponent.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Each of these six providers returns a new, stateless subcomponent factory on every get();
  // together they fill the dispatching injector's map.
  private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<BaseFragmentSubcomponent.Factory> baseFragmentSubcomponentFactoryProvider;

  private Provider<LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

  private Provider<PrayFragmentSubcomponent.Factory> prayFragmentSubcomponentFactoryProvider;

  private Provider<CommentsFragmentSubcomponent.Factory> commentsFragmentSubcomponentFactoryProvider;

  private Provider<FirebaseMessageServiceSubcomponent.Factory> firebaseMessageServiceSubcomponentFactoryProvider;

  // Private, so the only route in is builder(), whose build() has already checked that an
  // Application was supplied.
  private DaggerAppComponent(NetworkModule networkModuleParam, AppModule appModuleParam,
      Application applicationParam) {
    this.appModule = appModuleParam;
    this.application = applicationParam;
    // Every injection method reads the provider fields assigned here, so this must finish inside
    // the constructor; before it runs those fields are null.
    initialize(networkModuleParam, appModuleParam, applicationParam);

  }

  public static AppComponent.Builder builder() {
    // Usage is builder().application(app).build(); the builder holds state until build() is
    // called.
    return new Builder();
  }

  // Rebuilt on every call, so each dispatching injector gets a fresh six-entry map, capacity 6
  // matching the six put calls. The raw Provider casts let the subcomponent-specific factory
  // providers sit under the common AndroidInjector.Factory value type; a class not listed here has
  // no factory.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(BaseFragment.class, (Provider) baseFragmentSubcomponentFactoryProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider).put(PrayFragment.class, (Provider) prayFragmentSubcomponentFactoryProvider).put(CommentsFragment.class, (Provider) commentsFragmentSubcomponentFactoryProvider).put(FirebaseMessageService.class, (Provider) firebaseMessageServiceSubcomponentFactoryProvider).build();
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // The second map, for string keys, is empty because every binding here is keyed by class. A
    // new injector is made on each call, once for the application and once per MainActivity
    // injection.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  private SharedPreferences getSharedPreferences() {
    // No caching: each call makes a new SharedPreferences through the module, so MainActivity,
    // PrayFragment and the messaging service each get an object from a separate call.
    return AppModule_ProvideSecureSharedPreferencesFactory.provideSecureSharedPreferences(appModule, application);
  }

  // This builds a new repository per call, apart from provideLoginRepositoryProvider. It still
  // shares the single LoginService held by provideLoginServiceProvider.
  private LoginRepository getLoginRepository() {
    return AppModule_ProvideLoginRepositoryFactory.provideLoginRepository(appModule, provideLoginServiceProvider.get(), getSharedPreferences());
  }

  // Order matters: each factory captures the provider fields as they stand when create runs, so a
  // provider must be assigned before any line that passes it in. Moving the Retrofit line below
  // the service lines, for example, would hand them null.
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam, final AppModule appModuleParam,
      final Application applicationParam) {
    // The six subcomponent factory providers come first and depend on nothing else; being
    // anonymous, each get() constructs a new factory.
    this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Factory>() {
      @Override
      public MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.baseFragmentSubcomponentFactoryProvider = new Provider<BaseFragmentSubcomponent.Factory>() {
      @Override
      public BaseFragmentSubcomponent.Factory get() {
        return new BaseFragmentSubcomponentFactory();
      }
    };
    this.loginFragmentSubcomponentFactoryProvider = new Provider<LoginFragmentSubcomponent.Factory>() {
      @Override
      public LoginFragmentSubcomponent.Factory get() {
        return new LoginFragmentSubcomponentFactory();
      }
    };
    this.prayFragmentSubcomponentFactoryProvider = new Provider<PrayFragmentSubcomponent.Factory>() {
      @Override
      public PrayFragmentSubcomponent.Factory get() {
        return new PrayFragmentSubcomponentFactory();
      }
    };
    this.commentsFragmentSubcomponentFactoryProvider = new Provider<CommentsFragmentSubcomponent.Factory>() {
      @Override
      public CommentsFragmentSubcomponent.Factory get() {
        return new CommentsFragmentSubcomponentFactory();
      }
    };
    this.firebaseMessageServiceSubcomponentFactoryProvider = new Provider<FirebaseMessageServiceSubcomponent.Factory>() {
      @Override
      public FirebaseMessageServiceSubcomponent.Factory get() {
        return new FirebaseMessageServiceSubcomponentFactory();
      }
    };
    // InstanceFactory wraps the existing object instead of building one, so every get() returns
    // the Builder's Application.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideSecureSharedPreferencesProvider = AppModule_ProvideSecureSharedPreferencesFactory.create(appModuleParam, applicationProvider);
    // DoubleCheck memoizes: the first get() builds the object, later calls return that same
    // object, and the check is thread-safe.
    this.provideHeaderInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHeaderInterceptorFactory.create(networkModuleParam, provideSecureSharedPreferencesProvider));
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    // Needs both interceptor providers already assigned above. The client itself is only created
    // on first get(), for example when the first service is requested.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideHeaderInterceptorProvider, provideLoggingInterceptorProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider, provideGsonProvider));
    this.provideLoginServiceProvider = DoubleCheck.provider(NetworkModule_ProvideLoginServiceFactory.create(networkModuleParam, provideRetrofitProvider));
    // Unscoped repository built from the shared login service and a fresh preferences object on
    // each call.
    this.provideLoginRepositoryProvider = AppModule_ProvideLoginRepositoryFactory.create(appModuleParam, provideLoginServiceProvider, provideSecureSharedPreferencesProvider);
    this.loginViewModelProvider = LoginViewModel_Factory.create(provideLoginRepositoryProvider, applicationProvider);
    this.providePrayServiceProvider = DoubleCheck.provider(NetworkModule_ProvidePrayServiceFactory.create(networkModuleParam, provideRetrofitProvider));
    this.provideAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(appModuleParam, applicationProvider));
    // Takes the database provider, so the single DAO is obtained from the single database
    // instance.
    this.providePrayPostDaoProvider = DoubleCheck.provider(AppModule_ProvidePrayPostDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideFileUtilProvider = DoubleCheck.provider(AppModule_ProvideFileUtilFactory.create(appModuleParam, applicationProvider));
    // Five inputs: only the preferences come fresh each time; the service, database, DAO and file
    // helper are all once-built.
    this.providePrayRepositoryProvider = AppModule_ProvidePrayRepositoryFactory.create(appModuleParam, providePrayServiceProvider, provideSecureSharedPreferencesProvider, provideAppDatabaseProvider, providePrayPostDaoProvider, provideFileUtilProvider);
    this.prayViewModelProvider = PrayViewModel_Factory.create(providePrayRepositoryProvider, applicationProvider);
    this.provideCommentsServiceProvider = DoubleCheck.provider(NetworkModule_ProvideCommentsServiceFactory.create(networkModuleParam, provideRetrofitProvider));
    this.provideCommentsRepositoryProvider = AppModule_ProvideCommentsRepositoryFactory.create(appModuleParam, provideCommentsServiceProvider);
    // CommentsViewModel takes both repositories; its PrayRepository is a new one from the same
    // unscoped provider PrayViewModel uses.
    this.commentsViewModelProvider = CommentsViewModel_Factory.create(applicationProvider, provideCommentsRepositoryProvider, providePrayRepositoryProvider);
    // StatusBarHeightViewModel needs no dependencies, so its factory is created inline with no
    // arguments; capacity 4 matches the four entries.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(PrayViewModel.class, (Provider) prayViewModelProvider).put(StatusBarHeightViewModel.class, (Provider) StatusBarHeightViewModel_Factory.create()).put(CommentsViewModel.class, (Provider) commentsViewModelProvider).build();
    // Assigned last because it wraps the completed view model map.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(OpenDoorsApplication openDoorsApplication) {
    // The application receives the dispatching injector, which looks up an instance's class in the
    // six-entry map and uses the subcomponent factory found there.
    injectOpenDoorsApplication(openDoorsApplication);
  }

  private OpenDoorsApplication injectOpenDoorsApplication(OpenDoorsApplication instance) {
    OpenDoorsApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // Holds only the Application; both modules are created with no-argument constructors in build(),
  // so their setup cannot be supplied from outside.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Rejects null at once with a NullPointerException rather than waiting for build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called, so a component cannot
      // exist without its root object.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(new NetworkModule(), new AppModule(), application);
    }
  }

  // Each subcomponent factory rejects a null target and then wraps it. The target is not stored,
  // since every Impl constructor discards its argument and inject receives the instance again.
  private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
    @Override
    public MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  private final class BaseFragmentSubcomponentFactory implements BaseFragmentSubcomponent.Factory {
    @Override
    public BaseFragmentSubcomponent create(BaseFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BaseFragmentSubcomponentImpl(fragment);
    }
  }

  private final class LoginFragmentSubcomponentFactory implements LoginFragmentSubcomponent.Factory {
    @Override
    public LoginFragmentSubcomponent create(LoginFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LoginFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PrayFragmentSubcomponentFactory implements PrayFragmentSubcomponent.Factory {
    @Override
    public PrayFragmentSubcomponent create(PrayFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PrayFragmentSubcomponentImpl(fragment);
    }
  }

  private final class CommentsFragmentSubcomponentFactory implements CommentsFragmentSubcomponent.Factory {
    @Override
    public CommentsFragmentSubcomponent create(CommentsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CommentsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class FirebaseMessageServiceSubcomponentFactory implements FirebaseMessageServiceSubcomponent.Factory {
    @Override
    public FirebaseMessageServiceSubcomponent create(FirebaseMessageService service) {
      Preconditions.checkNotNull(service);
      return new FirebaseMessageServiceSubcomponentImpl(service);
    }
  }

  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * The activity argument is not kept; this subcomponent has no fields and reads everything from
     * the enclosing component.
     */
    private MainActivitySubcomponentImpl(MainActivity activity) {

    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * The activity gets three fields: the once-built view model factory, a new dispatching
     * injector, and a new preferences object.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectInternalViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }
  }

  // BaseFragment, LoginFragment and CommentsFragment receive only the shared view model factory
  // through BaseFragment's members injector; PrayFragment adds preferences.
  private final class BaseFragmentSubcomponentImpl implements BaseFragmentSubcomponent {
    private BaseFragmentSubcomponentImpl(BaseFragment fragment) {

    }

    @Override
    public void inject(BaseFragment fragment) {
      injectBaseFragment(fragment);
    }

    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class LoginFragmentSubcomponentImpl implements LoginFragmentSubcomponent {
    private LoginFragmentSubcomponentImpl(LoginFragment fragment) {

    }

    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    /**
     * The only field set is the one declared through BaseFragment's members injector.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class PrayFragmentSubcomponentImpl implements PrayFragmentSubcomponent {
    private PrayFragmentSubcomponentImpl(PrayFragment fragment) {

    }

    @Override
    public void inject(PrayFragment fragment) {
      injectPrayFragment(fragment);
    }

    private PrayFragment injectPrayFragment(PrayFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // This preferences object is separate from the one MainActivity received, being made by
      // another getSharedPreferences call.
      PrayFragment_MembersInjector.injectPreferences(instance, getSharedPreferences());
      return instance;
    }
  }

  private final class CommentsFragmentSubcomponentImpl implements CommentsFragmentSubcomponent {
    private CommentsFragmentSubcomponentImpl(CommentsFragment fragment) {

    }

    @Override
    public void inject(CommentsFragment fragment) {
      injectCommentsFragment(fragment);
    }

    private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class FirebaseMessageServiceSubcomponentImpl implements FirebaseMessageServiceSubcomponent {
    /**
     * Like the other subcomponents, it keeps no reference to the service it was created for.
     */
    private FirebaseMessageServiceSubcomponentImpl(FirebaseMessageService service) {

    }

    @Override
    public void inject(FirebaseMessageService service) {
      injectFirebaseMessageService(service);
    }

    /**
     * Preferences are created twice here: once for the service's own field and again inside
     * getLoginRepository. As a result, the service and its repository hold separate preference
     * objects.
     */
    private FirebaseMessageService injectFirebaseMessageService(FirebaseMessageService instance) {
      FirebaseMessageService_MembersInjector.injectPreferences(instance, getSharedPreferences());
      FirebaseMessageService_MembersInjector.injectRepository(instance, getLoginRepository());
      return instance;
    }
  }
}
