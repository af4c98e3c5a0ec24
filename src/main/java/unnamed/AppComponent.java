/*
 * Builds the app's dependency graph in the shape Hilt expects: one application component, retained
 * components, and activity, fragment, service and view-model components, each made by a builder
 * that checks its required input before build(). AppComponentImpl owns the shared objects. Each
 * one comes from a ProviderFactory whose integer id selects a switch case, and most are wrapped in
 * DoubleCheck so the first get() is cached for the component's life. Child components keep
 * references to their parents and reach back into the parent providers for shared objects,
 * building small helper objects fresh on each call. View models are created on request through
 * ViewModelComponentImpl. They are keyed by class name in a map whose names must agree with the
 * key set that ActivityComponentImpl hands to Hilt's factory.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.DeleteSongsActivity;
import com.dorvira.alsong.ShareActivity;
import com.dorvira.alsong.SplashActivity;
import com.dorvira.alsong.chart.ChartMainActivity;
import com.dorvira.alsong.chart.ChartViewModel;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.equalizer.AudioEffectActivity;
import com.dorvira.alsong.equalizer.EQPresetActivity;
import com.dorvira.alsong.equalizer.EqualizerPresetListFragment;
import com.dorvira.alsong.equalizer.UserEqualizerPrestListFragment;
import com.dorvira.alsong.hmac.HmacCryptoProcessorImpl;
import com.dorvira.alsong.lockscreen.LockScreenActivity;
import com.dorvira.alsong.lockscreen.UserThemeOfLockScreenActivity;
import com.dorvira.alsong.lyric.LyricResultFragment;
import com.dorvira.alsong.lyricedit.LyricEditActivity;
import com.dorvira.alsong.lyricedit.LyricEditFragment;
import com.dorvira.alsong.lyricedit.SyncLyricEditActivity;
import com.dorvira.alsong.main.AlbumDetailFragment;
import com.dorvira.alsong.main.AlbumListFragment;
import com.dorvira.alsong.main.ArtistDetailFragment;
import com.dorvira.alsong.main.ArtistFragment;
import com.dorvira.alsong.main.FolderDetailFragment;
import com.dorvira.alsong.main.FolderFragment;
import com.dorvira.alsong.main.FolderListFragment;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.main.MainViewModel;
import com.dorvira.alsong.main.MusicInfoFragment;
import com.dorvira.alsong.main.SongListFragment;
import com.dorvira.alsong.overlay.OverlaySettingActivity;
import com.dorvira.alsong.overlay.OverlaySettingsViewModel;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.receiver.BootDeviceReceiver;
import com.dorvira.alsong.receiver.MediaScanningReceiver;
import com.dorvira.alsong.service.AlsongFirebaseMessagingService;
import com.dorvira.alsong.service.AlsongMediaBrowserService;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.HeadsetService;
import com.dorvira.alsong.service.MediaButtonReceiverImpl;
import com.dorvira.alsong.setting.OpenLicenseActivity;
import com.dorvira.alsong.widget.Alsong2By1Widget;
import com.dorvira.alsong.widget.Alsong4By1Widget;
import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics;
import com.dorvira.alsong.widget.Alsong4By3Widget5LineLyrics;
import com.dorvira.alsong.widget.WidgetOptionActivity;
import com.dorvira.alsong.widget.WidgetViewModel;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Holds no state of its own. It only groups the static builder and the nested component and
 * builder classes, which link to one another through their component, retainedComponent and
 * activityComponent fields rather than through this outer class.
 */
public abstract class AppComponent {

    /** Builder for {@link AppComponent}. */
    public static Builder builder() {
        // Each call returns a new Builder, so two builds produce two independent graphs, each with
        // its own set of cached objects.
        return new Builder();
    }

    /** Builder for {@link AppComponent}. */
    public static final class Builder {
        /**
         * Stays null until module(...) is called, and build() refuses to run while it is null.
         */
        public ApplicationContextModule module;

        public Builder() {}

        public Builder module(ApplicationContextModule module) {
            // checkNotNull throws NullPointerException right away for a null module, so the
            // failure shows up at the caller rather than later inside build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public AppComponentBase build() {
            // Throws IllegalStateException naming ApplicationContextModule when module(...) was
            // never called. The module is the only source of the Context that every Context-taking
            // binding below reads.
            Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
            // Every build() creates a new AppComponentImpl. Calling it twice on one builder gives
            // two graphs that share only the module object.
            return new AppComponentImpl(module);
        }
    }

    /**
     * Collects the Service for a new ServiceComponentImpl. The parent component is fixed in the
     * constructor, and only the service is set afterwards.
     */
    public static final class ServiceComponentBuilderImpl
            implements ServiceComponentBuilder {
        public final AppComponentImpl component;

        public Service service;

        public ServiceComponentBuilderImpl(AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            // A null service is rejected here with NullPointerException, so build() never sees an
            // explicitly passed null.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            // A builder whose service(...) was never called fails here with IllegalStateException
            // instead of producing a component.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(component, service);
        }
    }

    /**
     * Service-level component. The Service handed to the constructor is not stored, and none of
     * its inject methods touches its argument, so the four services receive nothing from this
     * graph. Adding a dependency to one of them means giving its inject method a body.
     */
    public static final class ServiceComponentImpl
            extends ServiceComponent {
        public final AppComponentImpl component;

        public final ServiceComponentImpl serviceComponent = this;

        public ServiceComponentImpl(AppComponentImpl component, Service serviceParam) {

            this.component = component;

        }

        @Override
        public void injectAlsongFirebaseMessagingService(
                AlsongFirebaseMessagingService alsongFirebaseMessagingService) {
        }

        @Override
        public void injectHeadsetService(HeadsetService headsetService) {
        }

        @Override
        public void injectAlsongMediaBrowserService(
                AlsongMediaBrowserService alsongMediaBrowserService) {
        }

        @Override
        public void injectAlsongService(AlsongService alsongService) {
        }
    }

    /**
     * Builds a RetainedComponentImpl from one SavedStateHandleHolder. The component it produces
     * becomes the parent of every ActivityComponentBuilder and ViewModelComponentBuilderImpl made
     * from it.
     */
    public static final class RetainedComponentBuilderImpl implements
            ActivityRetainedComponentBuilder {
        public final AppComponentImpl component;

        public SavedStateHandleHolder creationExtrasHolder;

        public RetainedComponentBuilderImpl(AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public RetainedComponentBuilderImpl savedStateHandleHolder(
                SavedStateHandleHolder creationExtrasHolder) {
            // The holder must be non-null, or checkNotNull throws NullPointerException before it
            // is stored.
            this.creationExtrasHolder = Preconditions.checkNotNull(creationExtrasHolder);
            return this;
        }

        @Override
        public RetainedComponent build() {
            // build() requires savedStateHandleHolder(...) to have been called first. Otherwise
            // IllegalStateException is thrown and no component is made.
            Preconditions.checkBuilderRequirement(creationExtrasHolder,
                    SavedStateHandleHolder.class);
            return new RetainedComponentImpl(component, creationExtrasHolder);
        }
    }

    /**
     * Retained-scope component. Its only binding is the ActivityRetainedLifecycle, and activity
     * components and view-model builders created beneath it reach the app component through the
     * component field.
     */
    public static final class RetainedComponentImpl extends
            RetainedComponent {

        public final AppComponentImpl component;

        public final RetainedComponentImpl retainedComponent = this;

        /**
         * Set by initialize() during construction, so it is non-null before any outside code can
         * call getActivityRetainedLifecycle().
         */
        public Provider retainedObjectFactory;

        public RetainedComponentImpl(AppComponentImpl component,
                                      SavedStateHandleHolder creationExtrasHolderParam) {
            this.component = component;

            initialize(creationExtrasHolderParam);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // Returns a new builder on every call. All activity components built from it share
            // this retained component as their parent.
            return new ActivityComponentBuilder(component, retainedComponent);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast must match what ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle() returns, or it fails when
            // the holder is first requested.
            return (ActivityRetainedLifecycle) retainedObjectFactory.get();
        }

        public final void initialize(final SavedStateHandleHolder creationExtrasHolderParam) {

            // Wrapped in DoubleCheck.provider like the shared app bindings. The bare factory would
            // call ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle() on every get().
            this.retainedObjectFactory = DoubleCheck.provider(
                    new RetainedComponentImpl.ProviderFactory(component,
                            retainedComponent, 0));
        }

        /** Creates the retained-scope binding selected by {@code id}. */
        public static final class ProviderFactory implements Provider {

            public final AppComponentImpl component;
            public final RetainedComponentImpl retainedComponent;
            /**
             * Selects the switch case in get(). Only 0 is handled, and any other value throws
             * AssertionError on the first get().
             */
            public final int id;

            public ProviderFactory(AppComponentImpl component,
                                   RetainedComponentImpl retainedComponent, int id) {
                this.component = component;
                this.retainedComponent = retainedComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(id);
                }
            }


        }
    }

    /**
     * ActivityComponentImpl.getHiltInternalFactoryFactory() creates a fresh one of these and hands
     * it to Hilt's factory. Both the SavedStateHandle and the ViewModelLifecycle must be set
     * before build().
     */
    public static final class ViewModelComponentBuilderImpl implements
            ViewModelComponentBuilder {
        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;

        public SavedStateHandle savedStateHandle;

        public ViewModelLifecycle registry;

        public ViewModelComponentBuilderImpl(AppComponentImpl component,
                                              RetainedComponentImpl retainedComponent) {
            this.component = component;
            this.retainedComponent = retainedComponent;
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(
                SavedStateHandle handle) {
            // Both setters reject null with NullPointerException and return this, so calls can be
            // chained in either order.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle registry) {
            this.registry = Preconditions.checkNotNull(registry);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // The requirements are checked in this order, so a builder missing both inputs reports
            // the SavedStateHandle first.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(registry, ViewModelLifecycle.class);
            // Each build() returns a new component with new providers, so no view model or
            // SavedStateHandle carries over from an earlier build.
            return new ViewModelComponentImpl(component, retainedComponent,
                    savedStateHandle, registry);
        }
    }


    /**
     * Per-view-model component. It holds one provider per view model and the SavedStateHandle
     * given to its builder, and it builds small helper objects fresh from the app component's
     * cached singletons.
     */
    public static final class ViewModelComponentImpl extends
            ViewModelComponent {

        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;

        public final ViewModelComponentImpl viewModelComponent = this;

        /**
         * Each of the 25 provider fields holds a bare ProviderFactory with no DoubleCheck wrapper,
         * so every get() constructs a new view model instead of returning a cached one.
         */
        public Provider removeAdRewardViewModel;

        public Provider nativeAdViewModel;

        public Provider albumListViewModel;

        public Provider albumDialogViewModel;

        public Provider artistListViewModel;

        public Provider billingManagementViewModel;

        public Provider chartViewModel;

        public Provider equalizerPresetViewModel;

        public Provider songFileInfoViewModel;

        public Provider folderListViewModel;

        public Provider actionHandler;

        public Provider mediaScanViewModel;

        public Provider mainViewModel;

        public Provider selectionViewModel;

        public Provider adRemoveViewModel;

        public Provider overlaySettingsViewModel;

        public Provider adBannerViewModel;

        public Provider searchViewModel;

        public Provider lyricSearchViewModel;

        public Provider lyricsViewModel;

        public Provider playerViewModel;

        public Provider songListViewModel;

        public Provider paidUserAdViewModel;

        public Provider themeViewModel;

        public Provider widgetViewModel;

        public ViewModelComponentImpl(AppComponentImpl component,
                                       RetainedComponentImpl retainedComponent,
                                       SavedStateHandle savedStateHandleParam,
                                       ViewModelLifecycle registryParam) {
            this.component = component;
            this.retainedComponent = retainedComponent;
            // The field is final, so it must be assigned here in the constructor. The view models
            // at ids 12, 14, 19 and 21 read it through getSavedStateHandle.
            this.savedStateHandle = savedStateHandleParam;
            // initialize() only creates ProviderFactory objects. No view model is built until one
            // of those providers' get() is called.
            initialize(savedStateHandleParam, registryParam);

        }

        @Override
        public Map getHiltViewModelMap() {
            // Builds a new map on each call, pairing every view model's class name with its
            // provider. Guava's build() throws IllegalArgumentException if two entries share a
            // name, so each view model may appear only once. A class name here also has to appear
            // in viewModelKeyMap for the two maps to agree.
            return LazyClassKeyMap.of(ImmutableMap
                    .<String, Object>builderWithExpectedSize(25)
                    .put(RemoveAdRewardViewModel.class.getName(), removeAdRewardViewModel)
                    .put(NativeAdViewModel.class.getName(), nativeAdViewModel)
                    .put(AlbumListViewModel.class.getName(),
                      albumListViewModel)
                    .put(AlbumDialogViewModel.class.getName(),
                      albumDialogViewModel)
                    .put(ArtistListViewModel.class.getName(), artistListViewModel)
                    .put(BillingManagementViewModel.class.getName(),
                            billingManagementViewModel)
                    .put(ChartViewModel.class.getName(), chartViewModel)
                    .put(EqualizerPresetViewModel.class.getName(), equalizerPresetViewModel)
                    .put(SongFileInfoViewModel.class.getName(), songFileInfoViewModel)
                    .put(FolderListViewModel.class.getName(), folderListViewModel)
                    .put(ActionHandler.class.getName(), actionHandler)
                    .put(MediaScanViewModel.class.getName(), mediaScanViewModel)
                    .put(MainViewModel.class.getName(), mainViewModel)
                    .put(SelectionViewModel.class.getName(), selectionViewModel)
                    .put(AdRemoveViewModel.class.getName(), adRemoveViewModel)
                    .put(OverlaySettingsViewModel.class.getName(),
                            overlaySettingsViewModel)
                    .put(AdBannerViewModel.class.getName(), adBannerViewModel)
                    .put(SearchViewModel.class.getName(), searchViewModel)
                    .put(LyricSearchViewModel.class.getName(),
                            lyricSearchViewModel)
                    .put(LyricsViewModel.class.getName(),
                            lyricsViewModel)
                    .put(PlayerViewModel.class.getName(),
                            playerViewModel)
                    .put(SongListViewModel.class.getName(), songListViewModel)
                    .put(PaidUserAdViewModel.class.getName(),
                            paidUserAdViewModel)
                    .put(ThemeViewModel.class.getName(), themeViewModel)
                    .put(WidgetViewModel.class.getName(), widgetViewModel)
                    .build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // Returns an empty immutable map, since no view model here is created through an
            // assisted factory.
            return ImmutableMap.of();
        }

        /**
         * Static accessor used inside ProviderFactory.get(), which holds only a reference to this
         * component. It returns the handle that was given to the builder that made this component.
         */
        public static SavedStateHandle getSavedStateHandle(ViewModelComponentImpl vmci) {
            return vmci.savedStateHandle;
        }

        /**
         * Builds a fresh check on each call from the cached BillingSessionManager and
         * PlaybackControl. AdRemoveViewModel at id 14 takes one of these.
         */
        public ContinuationSubscriptionCheck continuationSubscriptionCheck() {
            return new ContinuationSubscriptionCheck(
                    (BillingSessionManager) component.billingSessionManager.get(),
                    (PlaybackControl) component.playbackControl.get());
        }

        /**
         * Builds a new instance on each call over the cached SurveyRepository and
         * AdPreferenceGate. MainViewModel at id 12 takes it.
         */
        public AdEligibilityUseCase adEligibilityUseCase() {
            return new AdEligibilityUseCase((SurveyRepository) component.surveyRepository.get(),
              (AdPreferenceGate) component.adPreferenceGate.get());
        }

        /**
         * Builds a new instance on each call over the cached PlaybackControlImpl from app case 14.
         * Id 14 takes it.
         */
        public RemovedAdCountUseCase removedAdCountUseCase() {
            return new RemovedAdCountUseCase((PlaybackControl) component.playbackControl.get());
        }

        /**
         * Builds a new loader on each call over the cached BillingSessionManager.
         * BillingManagementViewModel at id 5 takes it.
         */
        public SubscriptionDetailLoader subscriptionDetailLoader() {
            return new SubscriptionDetailLoader((BillingSessionManager) component.billingSessionManager.get());
        }

        /**
         * The numbers passed here are the switch ids in ProviderFactory.get(), and each field must
         * receive the id of the case that builds its own view model. For example, mainViewModel
         * gets 12, and case 12 constructs a MainViewModel, so looking up MainViewModel's name in
         * getHiltViewModelMap and calling get() yields a MainViewModel.
         */
        public final void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle registryParam) {
            this.removeAdRewardViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 0);

            this.nativeAdViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 1);

            this.albumListViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 2);

            this.albumDialogViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 3);

            this.artistListViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 4);

            this.billingManagementViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 5);

            this.chartViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 6);

            this.equalizerPresetViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 7);

            this.songFileInfoViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 8);

            this.folderListViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 9);

            this.actionHandler =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 10);

            this.mediaScanViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 11);

            this.mainViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 12);

            this.selectionViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 13);

            this.adRemoveViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 14);

            this.overlaySettingsViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 15);

            this.adBannerViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 16);

            this.searchViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 17);

            this.lyricSearchViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 18);

            this.lyricsViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 19);

            this.playerViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 20);

            this.songListViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 21);

            this.paidUserAdViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 22);

            this.themeViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 23);

            this.widgetViewModel =
                    new ViewModelComponentImpl.ProviderFactory(component,
                            retainedComponent, viewModelComponent, 24);


        }

        /**
         * Builds a new handler on each call over the cached NetworkRepositoryImpl from app case 6.
         * Ids 5, 11 and 14 each receive their own handler.
         */
        public NetworkRequestHandler networkRequestHandler() {
            return new NetworkRequestHandler((NetworkRepository) component.networkRepository.get());
        }

        /**
         * Builds a new instance on each call over the cached SurveyRepositoryImpl from app case
         * 21. MainViewModel at id 12 takes it.
         */
        public SurveyOpenUseCase surveyOpenUseCase() {
            return new SurveyOpenUseCase((SurveyRepository) component.surveyRepository.get());
        }

        /** Creates the view model selected by {@code id}. */
        public static final class ProviderFactory implements Provider {
            public final AppComponentImpl component;
            public final RetainedComponentImpl retainedComponent;
            public final ViewModelComponentImpl viewModelComponent;
            /**
             * Holds a value from 0 to 24 as assigned in initialize(). Any other value reaches the
             * default branch and throws AssertionError.
             */
            public final int id;

            public ProviderFactory(AppComponentImpl component,
                                    RetainedComponentImpl retainedComponent,
                                    ViewModelComponentImpl viewModelComponent, int id) {
                this.component = component;
                this.retainedComponent = retainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Every case reads app-scoped objects through component's providers at the time
                // get() runs. The AppComponentImpl constructor assigns all of those providers
                // before build() returns, so none is null by the time a view model is requested.
                switch (id) {
                    case 0:
                        // appPreferences yields the NetworkStateReceiver built by app case 7,
                        // which is why it is cast to that type. The Context comes from the module
                        // on each construction.
                        return new RemoveAdRewardViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                (AdPreferenceRepo) component.adPreferenceRepo.get(),
                                (NetworkStateReceiver) component.appPreferences.get(),
                                (AdPreferenceGate) component.adPreferenceGate.get());

                    case 1:
                        // Takes a fresh IsPaidUserUseCase and CountUpdater, plus the cached
                        // AdPreferenceGate.
                        return new NativeAdViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                component.isPaidUserUseCase(),
                                component.countUpdater(),
                                (AdPreferenceGate) component.adPreferenceGate.get());

                    case 2:
                        // Ids 2, 3, 4, 7, 8, 9, 10, 13, 15, 17, 18, 20 and 23 take no arguments,
                        // so those view models get nothing from this graph.
                        return new AlbumListViewModel();

                    case 3:
                        return new AlbumDialogViewModel();

                    case 4:
                        return new ArtistListViewModel();

                    case 5:
                        // The loader and the request handler are both built fresh for this view
                        // model. They sit over the same cached BillingSessionManager and
                        // NetworkRepository singletons that the rest of the graph uses.
                        return new BillingManagementViewModel(
                                (BillingSessionManager) component.billingSessionManager.get(),
                                viewModelComponent.subscriptionDetailLoader(),
                                viewModelComponent.networkRequestHandler());

                    case 6:
                        // Takes the same four kinds of dependency as id 1, with its own new
                        // IsPaidUserUseCase and CountUpdater.
                        return new ChartViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                component.isPaidUserUseCase(), component.countUpdater(),
                                (AdPreferenceGate) component.adPreferenceGate.get());

                    case 7:
                        return new EqualizerPresetViewModel();

                    case 8:
                        return new SongFileInfoViewModel();

                    case 9:
                        return new FolderListViewModel();

                    case 10:
                        return new ActionHandler();

                    case 11:
                        // Both arguments are new objects, but they read the cached
                        // BillingSessionManager and NetworkRepository underneath.
                        return new MediaScanViewModel(component.isPaidUserUseCase(),
                                viewModelComponent.networkRequestHandler());

                    case 12:
                        // Takes more arguments than any other view model here: eleven.
                        // appUpdateRequirement yields the CarConnectionStateRepository from app
                        // case 4, and adPreferenceRepo yields the cached AdPreferenceStore from
                        // app case 3.
                        return new MainViewModel(getSavedStateHandle(viewModelComponent),
                                (OptionData) component.optionData.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                viewModelComponent.adEligibilityUseCase(), viewModelComponent.surveyOpenUseCase(),
                                    component.isPaidUserUseCase(), component.countUpdater(),
                                    (AdPreferenceGate) component.adPreferenceGate.get(),
                                    (AdPreferenceRepository) component.adPreferenceRepo.get(),
                                    (CarConnectionStateRepository) component.appUpdateRequirement.get(),
                                    component.getPaidUserFlowUseCase());

                    case 13:
                        return new SelectionViewModel();
                    case 14:
                        // Uses this component's SavedStateHandle plus three freshly built helpers.
                        // The BillingSessionManager passed directly and the one inside
                        // continuationSubscriptionCheck() are the same cached instance.
                        return new AdRemoveViewModel(getSavedStateHandle(viewModelComponent),
                                viewModelComponent.networkRequestHandler(),
                                viewModelComponent.removedAdCountUseCase(),
                                (BillingSessionManager) component.billingSessionManager.get(),
                                viewModelComponent.continuationSubscriptionCheck(),
                                (AdPreferenceGate) component.adPreferenceGate.get());

                    case 15:
                        return new OverlaySettingsViewModel();

                    case 16:
                        // adDisplayChecker() is built new for each call and itself reads the same
                        // cached gate and repository that are passed here directly.
                        return new AdBannerViewModel(
                                (OptionData) component.optionData.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                (AdPreferenceGate) component.adPreferenceGate.get(),
                                (AdPreferenceRepo) component.adPreferenceRepo.get(),
                                component.isPaidUserUseCase(),
                                component.countUpdater(),
                                component.adDisplayChecker());

                    case 17:
                        return new SearchViewModel();

                    case 18:
                        return new LyricSearchViewModel();

                    case 19:
                        // Ids 19 and 21 take only the SavedStateHandle of this component, so each
                        // of these view models sees the handle its builder received.
                        return new LyricsViewModel(getSavedStateHandle(viewModelComponent));

                    case 20:
                        return new PlayerViewModel();

                    case 21:
                        return new SongListViewModel(getSavedStateHandle(viewModelComponent));

                    case 22:
                        // Takes a flow use case and a paid-user use case that are built separately
                        // but read the same cached BillingSessionManager.
                        return new PaidUserAdViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getModule(component)),
                                component.getPaidUserFlowUseCase(),
                                component.countUpdater(), (AdPreferenceGate) component.adPreferenceGate.get(),
                                component.isPaidUserUseCase());

                    case 23:
                        return new ThemeViewModel();

                    case 24:
                        // updateChecker() builds a new UpdateChecker over the cached CdnRepository
                        // each time this case runs.
                        return new WidgetViewModel(component.updateChecker());

                    default:
                        throw new AssertionError(id);
                }
            }
        }

        /**
         * Final and set once in the constructor. getSavedStateHandle reads it for the view models
         * that need it.
         */
        public final SavedStateHandle savedStateHandle;
    }

    /**
     * Builds ActivityComponentImpl instances that are all tied to one retained component. The
     * activity must be set before build().
     */
    public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;

        public Activity activity;

        public ActivityComponentBuilder(AppComponentImpl component, RetainedComponentImpl retainedComponent) {
            this.component = component;
            this.retainedComponent = retainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // A null activity throws NullPointerException here rather than at build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException when activity(...) was never called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(component, retainedComponent, activity);
        }
    }

    /**
     * Activity-level component. It supplies the view-model key set and factory to Hilt, and it
     * injects the activities that have a ...2 method by calling setters with values from the app
     * component.
     */
    public static final class ActivityComponentImpl extends ActivityComponent {
        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;
        public final ActivityComponentImpl activityComponent = this;

        public ActivityComponentImpl(AppComponentImpl component,
                                      RetainedComponentImpl retainedComponent, Activity activity) {

            this.component = component;
            this.retainedComponent = retainedComponent;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Returns a new fragment builder on each call. The fragments it builds inherit this
            // activity component and, through it, the retained and app components.
            return new FragmentComponentBuilderImpl(component, retainedComponent,
                    activityComponent);
        }

        /**
         * Each key maps to true. The 25 keys must track the
         * 25 bindings in ViewModelComponentImpl.getViewModelMap, in count and in which view models
         * they name.
         */
        public Map viewModelKeyMap() {
            // Builds a new map on each call. A class name listed twice makes Guava's build() throw
            // IllegalArgumentException.
            return LazyClassKeyMap.of(ImmutableMap
                    .<String, Boolean>builderWithExpectedSize(25)
                    .put(RemoveAdRewardViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(NativeAdViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(AlbumListViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(AlbumDialogViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(ArtistListViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(BillingManagementViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(ChartViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(EqualizerPresetViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(SongFileInfoViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(FolderListViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(ActionHandler.class.getName(),
                            Boolean.valueOf(true))
                    .put(MediaScanViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(MainViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(SelectionViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(AdRemoveViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(OverlaySettingsViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(AdBannerViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(SearchViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(LyricSearchViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(LyricsViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(PlayerViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(SongListViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(PaidUserAdViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(ThemeViewModel.class.getName(),
                            Boolean.valueOf(true))
                    .put(WidgetViewModel.class.getName(),
                            Boolean.valueOf(true)).build());
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the key set with a new ViewModelComponentBuilderImpl parented by this
            // activity's retained component. Each build() from that builder yields a separate
            // ViewModelComponentImpl.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    activityComponent.viewModelKeyMap(),
                    new ViewModelComponentBuilderImpl(component, retainedComponent));
        }

        /**
         * Builds a new use case on each call over the cached MaliciousWordsRepositoryImpl from app
         * case 20. Both lyric edit activities take one.
         */
        public LyricFilterUseCase lyricFilterUseCase() {
            return new LyricFilterUseCase(
                            (MaliciousWordsRepository) component.maliciousWordsRepository.get());
        }

        /**
         * Activities whose inject method is empty receive nothing. Those with a body pass the
         * activity to a matching ...2 method that sets its fields and returns the same object.
         */
        @Override
        public void injectAudioEffectActivity(
                AudioEffectActivity audioEffectActivity) {
        }

        @Override
        public void injectChartMainActivity(
                ChartMainActivity chartMainActivity) {
        }

        @Override
        public void injectBaseFragmentActivity(
                BaseFragmentActivity baseFragmentActivity) {
        }

        @Override
        public void injectDeleteSongsActivity(
                DeleteSongsActivity deleteSongsActivity) {
        }

        @Override
        public void injectWidgetOptionActivity(
                WidgetOptionActivity widgetOptionActivity) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivity2(mainActivity);
        }

        @Override
        public void injectSyncLyricEditActivity(
                SyncLyricEditActivity syncLyricEditActivity) {
            injectSyncLyricEditActivity2(syncLyricEditActivity);
        }

        @Override
        public void injectLockScreenActivity(
                LockScreenActivity lockScreenActivity) {
        }

        @Override
        public void injectOpenLicenseActivity(
                OpenLicenseActivity openLicenseActivity) {
        }

        @Override
        public void injectOverlaySettingActivity(
                OverlaySettingActivity overlaySettingActivity) {
        }

        @Override
        public void injectUserThemeOfLockScreenActivity(
                UserThemeOfLockScreenActivity userThemeOfLockScreenActivity) {
        }

        @Override
        public void injectLyricEditActivity(
                LyricEditActivity lyricEditActivity) {
            injectLyricEditActivity2(lyricEditActivity);
        }

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
            injectSplashActivity2(splashActivity);
        }

        @Override
        public void injectShareActivity(ShareActivity shareActivity) {
        }

        @Override
        public void injectPlayerActivity(PlayerActivity playerActivity) {
            injectPlayerActivity2(playerActivity);
        }

        @Override
        public void injectEQPresetActivity(EQPresetActivity eqPresetActivity) {
        }

        public final LyricEditActivity injectLyricEditActivity2(
                LyricEditActivity lyricEditActivity) {
            // Hands the activity a newly built LyricFilterUseCase. SyncLyricEditActivity gets one
            // the same way through its own injector.
            LyricEditActivityInjector.injectMembers(lyricEditActivity,
                    lyricFilterUseCase());
            return lyricEditActivity;
        }

        public final MainActivity injectMainActivity2(MainActivity mainActivity) {
            // OptionData is the cached instance from app case 1, while the UpdateChecker is built
            // new for this activity.
            MainActivityFields.setOptionData(mainActivity, (OptionData) component.optionData.get());
            MainActivityFields.setUpdateChecker(mainActivity, component.updateChecker());
            return mainActivity;
        }

        public final PlayerActivity injectPlayerActivity2(
                PlayerActivity playerActivity) {
            // The UpdateChecker passed here is the only value this activity gets from the graph.
            PlayerActivityHelper
                    .setPlaybackState(playerActivity, component.updateChecker());
            return playerActivity;
        }

        public final SplashActivity injectSplashActivity2(
                SplashActivity splashActivity) {

            // Eight setters run in sequence. All of them pass cached app-scoped instances except
            // the UpdateChecker, IsPaidUserUseCase and ContinuationSubscriptionCheck, which are
            // built fresh for this activity.
            SplashActivityFields.setOptionData(splashActivity, (OptionData) component.optionData.get());
            SplashActivityFields
                    .setAdPreferenceRepo(splashActivity, (AdPreferenceRepo) component.adPreferenceRepo.get());
            SplashActivityFields.setAdPreferenceGate(
                    splashActivity, (AdPreferenceGate) component.adPreferenceGate.get());
            SplashActivityFields
                    .setBillingSessionManager(splashActivity,
                            (BillingSessionManager) component.billingSessionManager.get());
            SplashActivityFields.setUpdateChecker(splashActivity, component.updateChecker());
            SplashActivityFields
                    .setIsPaidUserUseCase(splashActivity, component.isPaidUserUseCase());
            SplashActivityFields.setContinuationSubscriptionCheck(splashActivity,
                    continuationSubscriptionCheck());
            // appUpdateRequirement yields the CarConnectionStateRepository built by app case 4,
            // which matches this cast.
            SplashActivityFields
                    .setCarConnectionState(splashActivity,
                            (CarConnectionStateRepository) component.appUpdateRequirement.get());
            return splashActivity;
        }

        public final SyncLyricEditActivity injectSyncLyricEditActivity2(
                SyncLyricEditActivity syncLyricEditActivity) {
            SyncLyricEditActivityInjector.injectMembers(syncLyricEditActivity,
                    lyricFilterUseCase());
            return syncLyricEditActivity;
        }

        /**
         * Built the same way as ViewModelComponentImpl.continuationSubscriptionCheck(), from the
         * cached BillingSessionManager and PlaybackControl. Here it feeds injectSplashActivity2.
         */
        public ContinuationSubscriptionCheck continuationSubscriptionCheck() {
            return new ContinuationSubscriptionCheck(
                    (BillingSessionManager) component.billingSessionManager.get(),
                    (PlaybackControl) component.playbackControl.get());
        }
    }

    /**
     * Builds FragmentComponentImpl instances under one activity component. The fragment must be
     * set before build().
     */
    public static final class FragmentComponentBuilderImpl implements
            FragmentComponentBuilder {
        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;
        public final ActivityComponentImpl activityComponent;

        public Fragment fragment;

        public FragmentComponentBuilderImpl(AppComponentImpl component,
                                             RetainedComponentImpl retainedComponent,
                                             ActivityComponentImpl activityComponent) {
            this.component = component;
            this.retainedComponent = retainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            // A null fragment throws NullPointerException here.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException when fragment(...) was never called.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(component, retainedComponent,
                    activityComponent, fragment);
        }
    }

    /**
     * Fragment-level component. The Fragment passed in is not stored, and the fragments that do
     * receive values get them from the app component's cached providers.
     */
    public static final class FragmentComponentImpl extends
            FragmentComponent {
        public final AppComponentImpl component;
        public final RetainedComponentImpl retainedComponent;
        public final ActivityComponentImpl activityComponent;
        public final FragmentComponentImpl fragmentComponent = this;

        public FragmentComponentImpl(AppComponentImpl component,
                                      RetainedComponentImpl retainedComponent,
                                      ActivityComponentImpl activityComponent, Fragment fragment) {

            this.component = component;
            this.retainedComponent = retainedComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * As with activities, empty inject methods leave the fragment untouched. Only
         * AdRemovalDialog and AdRemoveFragment receive a value, each through its ...2 method.
         */
        @Override
        public void injectMediaScanFragment(MediaScanFragment mediaScanFragment) {
        }

        @Override
        public void injectPlaylistFragment(PlaylistFragment playlistFragment) {
        }

        @Override
        public void injectArtistDetailFragment(ArtistDetailFragment artistDetailFragment) {
        }

        @Override
        public void injectMainTabsFragment(MainTabsFragment mainTabsFragment) {
        }

        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {
            injectSettingsFragment2(settingsFragment);
        }

        @Override
        public void injectNewAlbumFragment(NewAlbumFragment newAlbumFragment) {
        }

        @Override
        public void injectMusicInfoFragment(MusicInfoFragment musicInfoFragment) {
        }

        @Override
        public void injectAdRemovalDialog(AdRemovalDialog adRemovalDialog) {
            injectAdRemovalDialog2(adRemovalDialog);
        }

        @Override
        public void injectSearchFragment(SearchFragment searchFragment) {
        }

        @Override
        public void injectFolderDetailFragment(FolderDetailFragment folderDetailFragment) {
        }

        @Override
        public void injectTimerSettingFragment(TimerSettingFragment timerSettingFragment) {
        }

        @Override
        public void injectManageSubscriptionFragment(ManageSubscriptionFragment fragment) {
        }

        public final AdRemovalDialog injectAdRemovalDialog2(
                AdRemovalDialog adRemovalDialog) {
            // Passes the cached AdPreferenceStore from app case 3, the same instance the splash
            // activity and several view models receive.
            AdRemovalDialogInjector.injectMembers(adRemovalDialog,
                    (AdPreferenceRepo) component.adPreferenceRepo.get());
            return adRemovalDialog;
        }

        public final AdRemoveFragment injectAdRemoveFragment2(
                AdRemoveFragment adRemoveFragment) {
            // Passes the cached BillingSessionManager, so the fragment shares billing state with
            // the rest of the app graph.
            AdRemoveFragmentInjector.injectMembers(adRemoveFragment,
                    (BillingSessionManager) component.billingSessionManager.get());
            return adRemoveFragment;
        }

        /**
         * SettingsFragment declares no injected member, so there is nothing to set (no members
         * injector exists for it).
         */
        public final SettingsFragment injectSettingsFragment2(
                SettingsFragment settingsFragment) {
            return settingsFragment;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the enclosing activity component, so a fragment and its activity use
            // the same view-model key set and the same retained parent.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectFolderListFragment(FolderListFragment folderListFragment) {
        }

        @Override
        public void injectSongInfoEditFragment(SongInfoEditFragment songInfoEditFragment) {
        }

        @Override
        public void injectAlbumListFragment(AlbumListFragment albumListFragment) {
        }

        @Override
        public void injectAdRemoveFragment(AdRemoveFragment adRemoveFragment) {
            injectAdRemoveFragment2(adRemoveFragment);
        }

        /** MyPageFragment declares no injected member, so there is nothing to set. */
        @Override
        public void injectMyPageFragment(MyPageFragment myPageFragment) {
        }

        @Override
        public void injectLyricResultFragment(LyricResultFragment lyricResultFragment) {
        }

        @Override
        public void injectAlbumFragment(AlbumFragment albumFragment) {
        }

        @Override
        public void injectSongListFragment(SongListFragment songListFragment) {
        }

        @Override
        public void injectLikeListFragment(LikeListFragment likeListFragment) {
        }

        @Override
        public void injectAlbumInfoFragment(AlbumInfoFragment albumInfoFragment) {
        }

        @Override
        public void injectLyricEditFragment(LyricEditFragment lyricEditFragment) {
        }

        @Override
        public void injectEqualizerPresetListFragment(EqualizerPresetListFragment equalizerPresetListFragment) {
        }

        @Override
        public void injectRecentSongsFragment(RecentSongsFragment recentSongsFragment) {
        }

        @Override
        public void injectFolderFragment(FolderFragment folderFragment) {
        }

        @Override
        public void injectPlaylistDetailFragment(PlaylistDetailFragment playlistDetailFragment) {
        }

        @Override
        public void injectLyricSearchFragment(LyricSearchFragment lyricSearchFragment) {
        }

        @Override
        public void injectSongAddToAlbumFragment(SongAddToAlbumFragment songAddToAlbumFragment) {
        }

        @Override
        public void injectArtistFragment(ArtistFragment artistFragment) {
        }

        @Override
        public void injectPurchaseHistoryFragment(ManageSubscriptionFragment purchaseHistoryFragment) {
        }

        @Override
        public void injectPlayBarFragment(PlayBarFragment playBarFragment) {
        }

        @Override
        public void injectPlaybarFragment(PlaybarFragment playbarFragment) {
        }

        @Override
        public void injectSongOptionsFragment(SongOptionsFragment songOptionsFragment) {
        }

        @Override
        public void injectUserEqualizerPrestListFragment(
                UserEqualizerPrestListFragment userEqualizerPrestListFragment) {
        }

        @Override
        public void injectThemeFragment(ThemeFragment themeFragment) {
        }

        @Override
        public void injectAudioSettingsFragment(AudioSettingsFragment audioSettingsFragment) {
        }

        @Override
        public void injectAlbumSongsFragment(AlbumSongsFragment albumSongsFragment) {
        }

        @Override
        public void injectAlbumDetailFragment(AlbumDetailFragment albumDetailFragment) {
        }
    }

    /**
     * Root of the graph. It holds every app-scoped provider, assigned in the constructor, and
     * supplies helper objects through plain methods that build a new instance on each call.
     */
    public static final class AppComponentImpl extends AppComponentBase {
        /**
         * The only source of the application Context. Every Context-taking case reads it through
         * getModule or provideContext.
         */
        public final ApplicationContextModule module;
        /**
         * Self reference passed to every ProviderFactory and child builder, so code in nested
         * classes reaches these fields through component.
         */
        public final AppComponentImpl component = this;
        /**
         * Each provider field is either a DoubleCheck wrapper, which caches its first get() for
         * this component's life, or a bare ...Factory delegate that builds anew on every get().
         * Here, each bare factory serves only as the delegate of its wrapper.
         */
        public Provider playbackControl;
        public Provider optionData;
        public Provider adPreferenceRepo;
        public Provider surveyRepository;
        public Provider hmacCryptoProcessor;
        /**
         * Caches the interceptor from case 17, which reads secureKeyStore. secureKeyClient() uses
         * it, while secureStoreInterceptor (case 11) serves apiClient() instead.
         */
        public Provider secureKeyInterceptor;
        public Provider acknowledgeRepository;
        /**
         * Yields the NetworkStateReceiver from case 7, as the casts at its read sites expect.
         */
        public Provider appPreferences;
        public Provider billingSessionManager;
        /**
         * Caches the VersionInfoRepository built by case 15 through versionInfoRepositoryFactory.
         */
        public Provider cdnRepository;
        public Provider adManager;
        public Provider networkRepository;
        public Provider maliciousWordsRepository;
        public Provider adPreferenceStoreFactory;
        public Provider lifecycleEventRelay;
        public Provider versionInfoRepositoryFactory;
        public Provider alsongServices;
        public Provider hmacCryptoProcessorFactory;
        public Provider playbackControlFactory;
        public Provider acknowledgeRepositoryFactory;
        public Provider networkRepositoryFactory;
        public Provider secureKeyStore;
        public Provider secureStore;
        public Provider secureStoreInterceptor;
        /**
         * Yields the DateChangeReceiver from case 8.
         */
        public Provider appLogger;
        public Provider surveyRepositoryFactory;
        public Provider loginEventLogger;
        /**
         * Yields the CarConnectionStateRepository from case 4.
         */
        public Provider appUpdateRequirement;
        public Provider maliciousWordsRepositoryFactory;
        public Provider adPreferenceGate;

        /**
         * Both groups only store providers, so nothing is created during construction. Because
         * each ProviderFactory reads component fields when get() runs, every field must be
         * assigned before the first get(). That holds because the object is not reachable from
         * outside until this constructor returns.
         */
        public AppComponentImpl(ApplicationContextModule module) {

            this.module = module;
            initializeFirstGroup(module);
            initializeSecondGroup(module);

        }

        /**
         * Every Context-taking case in the nested factories calls this to reach the module that
         * the builder checked as non-null.
         */
        public static ApplicationContextModule getModule(AppComponentImpl component) {
            return component.module;
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Returns a new builder on each call. The service components it builds keep this
            // instance as their parent.
            return new ServiceComponentBuilderImpl(component);
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Returns a new builder on each call. Each retained component it builds reaches this
            // instance's providers through its component field.
            return new RetainedComponentBuilderImpl(component);
        }

        /**
         * Receivers and widgets whose inject method is empty get nothing from this graph.
         */
        @Override
        public void injectBootDeviceReceiver(BootDeviceReceiver bootDeviceReceiver) {
        }

        @Override
        public void injectAlsong4By1Widget(Alsong4By1Widget alsong4By1Widget) {
        }

        @Override
        public void injectAlsong2By1Widget(Alsong2By1Widget alsong2By1Widget) {
        }

        @Override
        public void injectMediaScanningReceiver(MediaScanningReceiver mediaScanningReceiver) {
        }

        @Override
        public Set getDisableFragmentGetContextFix() {
            // Collections.emptySet() is immutable and shared, so no entry is contributed to this
            // Hilt setting.
            return Collections.emptySet();
        }

        @Override
        public void injectMediaButtonReceiver(MediaButtonReceiverImpl mediaButtonReceiver) {
        }

        @Override
        public void injectAlsong4By3Widget5LineLyrics(Alsong4By3Widget5LineLyrics alsong4By3Widget5LineLyrics) {
        }

        @Override
        public void injectAlsong4By2Widget3LineLyrics(Alsong4By2Widget3LineLyrics alsong4By2Widget3LineLyrics) {
        }

        @Override
        public void injectAlsongAndroid(AlsongAndroid alsongAndroid) {
            // Delegates to injectAlsongAndroid2, which performs the field setting.
            injectAlsongAndroid2(alsongAndroid);
        }

        public final AlsongAndroid injectAlsongAndroid2(
                AlsongAndroid alsongAndroid) {
            // Ten setters give the app object its long-lived collaborators. Every value except the
            // InterstitialAdController is a cached app-scoped instance, so a get() here may be the
            // call that first creates it.
            AlsongAndroidSetters
                    .setAppLifeCycleObserver(alsongAndroid, (LifecycleEventRelay) lifecycleEventRelay.get());
            AlsongAndroidSetters
                    .setAdHandlerWithLifeCycle(alsongAndroid, interstitialAdController());
            AlsongAndroidSetters
                    .setBillingSessionManager(alsongAndroid, (BillingSessionManager) billingSessionManager.get());
            // adManager yields the InterstitialAdReloadHandler from case 5, so this cast matches.
            AlsongAndroidSetters
                    .setInterstitialAdReloadHandler(alsongAndroid, (InterstitialAdReloadHandler) adManager.get());
            AlsongAndroidSetters
                    .setAdPreferenceRepo(alsongAndroid, (AdPreferenceRepo) adPreferenceRepo.get());
            // The first get() of alsongServices runs case 16. That builds three API services and,
            // through secureKeyClient(), the key store and the HMAC processor.
            AlsongAndroidSetters
                    .setManualDependencyProvider(alsongAndroid, (AlsongServices) alsongServices.get());
            AlsongAndroidSetters
                    .setCarConnectionStateRepository(alsongAndroid, (CarConnectionStateRepository) appUpdateRequirement.get());
            // loginEventLogger yields the LoginEventLoggerImpl from case 19.
            AlsongAndroidSetters
                    .setAltoolsStatisticsEventHandler(alsongAndroid, (LoginEventLoggerImpl) loginEventLogger.get());
            AlsongAndroidSetters
                    .setNetworkStateReceiver(alsongAndroid, (NetworkStateReceiver) appPreferences.get());
            AlsongAndroidSetters
                    .setDateChangeReceiver(alsongAndroid, (DateChangeReceiver) appLogger.get());

                return alsongAndroid;
        }


        /**
         * Builds a new checker on each call. Its Context comes straight from the module, and its
         * other three inputs are cached singletons.
         */
        public AdDisplayChecker adDisplayChecker() {
            return new AdDisplayChecker(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    (AdPreferenceGate) adPreferenceGate.get(),
                    (AdPreferenceRepo) adPreferenceRepo.get(),
                    (CarConnectionStateRepository) appUpdateRequirement.get());
        }

        /**
         * Builds a new updater on each call over the cached PlaybackControlImpl from case 14.
         */
        public CountUpdater countUpdater() {
            return new CountUpdater((PlaybackControl) playbackControl.get());
        }

        /**
         * Builds a new use case on each call. The many consumers all read the one cached
         * BillingSessionManager through it.
         */
        public GetPaidUserFlowUseCase getPaidUserFlowUseCase() {
            return new GetPaidUserFlowUseCase((BillingSessionManager) billingSessionManager.get());
        }

        /**
         * Calls provideMoshiConverterFactory on every invocation, and nothing here caches the
         * result, so each API built below makes its own call.
         */
        public MoshiConverterFactory moshiConverterFactory() {
            return ServiceHolder.INSTANCE.provideMoshiConverterFactory(DefaultSettingsProvider.getDefault());
        }

        /**
         * Combines the Context, a Moshi converter and baseClient(). Case 16 uses it.
         */
        public RematchApi rematchApi() {
            return ServiceHolder.INSTANCE.provideRematchApi(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    moshiConverterFactory(), baseClient());
        }

        /**
         * Passes only the logging interceptor from ServiceHolder. secureKeyClient() and
         * apiClient() differ by also passing an interceptor from the graph.
         */
        public OkHttpClient baseClient() {
            return ServiceHolder.INSTANCE.provideBaseClient(ServiceHolder.INSTANCE.provideLoggingInterceptor());
        }

        /**
         * Builds a new checker on each call over the cached CdnRepository. The main, player,
         * splash and widget paths each get their own.
         */
        public UpdateChecker updateChecker() {
            return new UpdateChecker(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    (CdnRepository) cdnRepository.get());
        }

        /**
         * Derived from the Context on each call. maliciousWordsRemoteDataSource() passes it
         * alongside cdnService().
         */
        public String serverUrl() {
            return ServiceHolder.INSTANCE.provideServerUrl(ApplicationContextModule_ProvideContextFactory.provideContext(module));
        }

        /**
         * Passes the logging interceptor and the cached SecureKeyInterceptor from case 17. The
         * first request therefore creates the key store and HMAC processor if they do not exist
         * yet.
         */
        public OkHttpClient secureKeyClient() {
            return OkHttpClientFactory.createClient(
                    ServiceHolder.INSTANCE.provideLoggingInterceptor(), (Interceptor) secureKeyInterceptor.get());
        }

        /**
         * The one API here built over secureKeyClient(). The other APIs use baseClient() or
         * apiClient().
         */
        public LyricService alsongStatsApi() {
            return StatsApiProvider.provideStatsApi(
                    ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    moshiConverterFactory(),
                    secureKeyClient());
        }

        /**
         * Built over apiClient(), so requests made through it pass the SecureStoreInterceptor.
         * Case 10 uses it.
         */
        public AcknowledgeApi acknowledgeApi() {
            return AcknowledgeApiModule.provideAcknowledgeApi(ApplicationContextModule_ProvideContextFactory.provideContext(module)
                    , moshiConverterFactory(), apiClient());
        }

        /**
         * Called from case 15 and from maliciousWordsRemoteDataSource(), and each call goes
         * through provideCdnService again.
         */
        public CdnService cdnService() {
            return ServiceHolder.INSTANCE.provideCdnService(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    moshiConverterFactory(), baseClient());
        }

        public AlsongInfoApi alsongInfoApi() {
            return ApiServiceProvider.provideApiService(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    moshiConverterFactory(), baseClient());
        }

        /**
         * Builds a new use case on each call. Several view models, the splash activity and the
         * interstitial controller each receive their own, all reading the one cached
         * BillingSessionManager.
         */
        public IsPaidUserUseCase isPaidUserUseCase() {
            return new IsPaidUserUseCase(
                    (BillingSessionManager) billingSessionManager.get());
        }

        /**
         * Passes the logging interceptor and the cached SecureStoreInterceptor from case 11, which
         * wraps secureStore.
         */
        public OkHttpClient apiClient() {
            return OkHttpClientFactory.createClient(ServiceHolder.INSTANCE.provideLoggingInterceptor(),
                    (Interceptor) secureStoreInterceptor.get());
        }

        /**
         * Case 20 calls this when maliciousWordsRepository is first read.
         */
        public MaliciousWordsRemoteDataSource maliciousWordsRemoteDataSource() {
            return new MaliciousWordsRemoteDataSource(
                    cdnService(),
                    serverUrl());
        }

        /**
         * Ids are assigned out of numeric order (3 before 2, 6 before 5, 13 then 12 then 11). Only
         * the pairing of field and id matters, since each id just selects a switch case, and no
         * get() runs while these assignments happen.
         */
        public final void initializeFirstGroup(final ApplicationContextModule module) {
            this.lifecycleEventRelay =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 0));

            this.optionData =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 1));

            this.adPreferenceStoreFactory =
                    new AppComponentImpl.ProviderFactory(component, 3);
            // Caches the AdPreferenceStore from case 3. adPreferenceGate's case 2 reads it, so the
            // gate's first get() also creates the store.
            this.adPreferenceRepo =
                    DoubleCheck.provider(adPreferenceStoreFactory);

            this.adPreferenceGate =
                    DoubleCheck.provider(
                            new AppComponentImpl.ProviderFactory(component, 2));

            this.appUpdateRequirement =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 4));

            this.networkRepositoryFactory =
                    new AppComponentImpl.ProviderFactory(component, 6);
            // Caches the NetworkRepositoryImpl from case 6. The first get() of adManager, through
            // case 5, reads it.
            this.networkRepository =
                    DoubleCheck.provider(networkRepositoryFactory);

            this.appPreferences =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 7));

            this.appLogger =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 8));

            this.hmacCryptoProcessorFactory =
                    new AppComponentImpl.ProviderFactory(component, 13);

            // A single cached HMAC processor serves both secureStore (case 12) and secureKeyStore
            // (case 18), since both read this provider.
            this.hmacCryptoProcessor =
                    DoubleCheck.provider(hmacCryptoProcessorFactory);

            this.secureStore =
                    DoubleCheck.provider(
                            new AppComponentImpl.ProviderFactory(component, 12));

            this.secureStoreInterceptor =
                    DoubleCheck.provider(
                            new AppComponentImpl.ProviderFactory(component, 11));

            this.acknowledgeRepositoryFactory =
                    new AppComponentImpl.ProviderFactory(component, 10);

            this.acknowledgeRepository =
                    DoubleCheck.provider(acknowledgeRepositoryFactory);

            // The first get() runs case 9, which reads acknowledgeRepository. Case 10 then calls
            // acknowledgeApi() and apiClient(), which read secureStoreInterceptor, whose case 11
            // builds secureStore and, through it, the HMAC processor. So one billing request can
            // create five cached objects.
            this.billingSessionManager =
                    DoubleCheck.provider(
                            new AppComponentImpl.ProviderFactory(component, 9));

            // Case 5 takes eight inputs. Six of them are cached providers, and the Context and
            // GetPaidUserFlowUseCase are fetched fresh.
            this.adManager =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 5));

            this.playbackControlFactory =
                    new AppComponentImpl.ProviderFactory(component, 14);
            this.playbackControl =
                    DoubleCheck.provider(playbackControlFactory);

            this.versionInfoRepositoryFactory =
                    new AppComponentImpl.ProviderFactory(component, 15);

            // Wraps versionInfoRepositoryFactory, so the cached object behind the field named
            // cdnRepository is a VersionInfoRepository.
            this.cdnRepository =
                    DoubleCheck.provider(versionInfoRepositoryFactory);

            this.secureKeyStore =
                    DoubleCheck.provider(
                            new AppComponentImpl.ProviderFactory(component, 18));

            this.secureKeyInterceptor = DoubleCheck.provider(
                    new AppComponentImpl.ProviderFactory(component, 17));

            // Caches the object from case 16. Its first get() builds several network services, so
            // it is the most expensive first access here.
            this.alsongServices =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 16));
        }

        /**
         * Continues the provider setup from the first group. It also runs in the constructor
         * before any get(), which matters because lyricFilterUseCase() and the survey use cases
         * read maliciousWordsRepository and surveyRepository.
         */
        public final void initializeSecondGroup(ApplicationContextModule module) {
            this.loginEventLogger =
                    DoubleCheck.provider(new AppComponentImpl.ProviderFactory(component, 19));

            this.maliciousWordsRepositoryFactory =
                    new AppComponentImpl.ProviderFactory(component, 20);
            this.maliciousWordsRepository =
                    DoubleCheck.provider(maliciousWordsRepositoryFactory);

            this.surveyRepositoryFactory =
                    new AppComponentImpl.ProviderFactory(component, 21);
            this.surveyRepository =
                    DoubleCheck.provider(surveyRepositoryFactory);

        }

        /**
         * Builds a new controller on each call from ten inputs. The cached ones are shared with
         * every other consumer of those providers, while adDisplayChecker, isPaidUserUseCase,
         * countUpdater and updateChecker are built fresh for it.
         */
        public InterstitialAdController interstitialAdController() {
            return new InterstitialAdController(ApplicationContextModule_ProvideContextFactory.provideContext(module),
                    (OptionData) component.optionData.get(),
                    (LifecycleEventRelay) component.lifecycleEventRelay.get(),
                    adDisplayChecker(),
                    (AdManager) component.adManager.get(),
                    (AdPreferenceGate) component.adPreferenceGate.get(),
                    isPaidUserUseCase(),
                countUpdater(), updateChecker(),
                (AdPreferenceRepo) component.adPreferenceRepo.get());
        }

        /** Creates the application-scope binding selected by {@code id}. */
        public static final class ProviderFactory implements Provider {
            public final AppComponentImpl component;
            /**
             * Selects a case from 0 to 21. Any other value throws AssertionError.
             */
            public final int id;

            public ProviderFactory(AppComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            public Object get() {
                // Through its DoubleCheck wrapper each case runs at most once per component. A
                // case that reads another provider creates that dependency first, so a chain of
                // cases that led back to its own provider would recurse.
                switch (id) {
                    case 0:
                        return new LifecycleEventRelay();

                    case 1:
                        return new OptionData(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 2:
                        // Reads adPreferenceRepo, so building the gate first builds the
                        // AdPreferenceStore of case 3 if it is not cached yet.
                        return new AdPreferenceGate(
                                ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)),
                                (AdPreferenceRepo) component.adPreferenceRepo.get());


                    case 3:
                        return new AdPreferenceStore(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 4:
                        return new CarConnectionStateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 5:
                        return new InterstitialAdReloadHandler(
                                ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)),
                                (OptionData) component.optionData.get(),
                                (AdPreferenceRepo) component.adPreferenceRepo.get(),
                                (NetworkRepository) component.networkRepository.get(),
                                (NetworkStateReceiver) component.appPreferences.get(),
                                (DateChangeReceiver) component.appLogger.get(),
                                (AdPreferenceGate) component.adPreferenceGate.get(),
                                component.getPaidUserFlowUseCase());

                    case 6:
                        return new NetworkRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 7:
                        return new NetworkStateReceiver(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 8:
                        return new DateChangeReceiver(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 9:
                        // Obtained from a static module method rather than a constructor, and it
                        // receives the cached AcknowledgeRepository.
                        return BillingSessionModule.provideBillingSessionManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)),
                                (AcknowledgeRepository) component.acknowledgeRepository.get());

                    case 10:
                        // acknowledgeApi() is called only when this case runs, so the secure-store
                        // client chain is built lazily.
                        return new AcknowledgeRepositoryImpl(component.acknowledgeApi());

                    case 11:
                        return new SecureStoreInterceptor(
                                (SecureStore) component.secureStore.get());

                    case 12:
                        return new SecureStoreImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)),
                                (HmacCryptoProcessor) component.hmacCryptoProcessor.get());

                    case 13:
                        return new HmacCryptoProcessorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 14:
                        return new PlaybackControlImpl(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    case 15:
                        // Reads cdnService(), which uses baseClient(), so the version-info path
                        // adds no interceptor from the graph.
                        return new VersionInfoRepository(component.cdnService());

                    case 16:
                        // DefaultSettingsProvider.getDefault() is also what
                        // moshiConverterFactory() passes, so the services and their converters
                        // start from the same settings.
                        return new AlsongServices(
                                DefaultSettingsProvider.getDefault(),
                                component.alsongInfoApi(),
                                component.alsongStatsApi(),
                                component.rematchApi());

                    case 17:
                        // Reads secureKeyStore rather than secureStore, so the two interceptors
                        // keep separate stores while sharing one HMAC processor.
                        return new SecureKeyInterceptor(
                                (SecureStore) component.secureKeyStore.get());

                    case 18:
                        return new SecureKeyStoreImpl(
                                ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)),
                                (HmacCryptoProcessor) component.hmacCryptoProcessor.get());

                    case 19:
                        return new LoginEventLoggerImpl();

                    case 20:
                        // Takes a data source built from cdnService() and serverUrl() at the
                        // moment this case first runs.
                        return new MaliciousWordsRepositoryImpl(
                                component.maliciousWordsRemoteDataSource());

                    case 21:
                        return new SurveyRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(getModule(component)));

                    default:
                        throw new AssertionError(id);
                }
            }

        }
    }

}
