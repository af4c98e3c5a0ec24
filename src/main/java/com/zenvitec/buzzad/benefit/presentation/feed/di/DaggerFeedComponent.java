/*
 * Wires the feed screens' dependencies from values supplied once, at creation. Factory.create
 * checks most inputs for null, builds a new FeedModule and passes everything to the constructor.
 * The constructor keeps the values in fields, then calls initialize to set up a
 * FeedItemLoaderManager that is created lazily and then reused. The inject methods and the
 * feedHandler and feedViewModelFactory accessors fill each screen or handler from those fields.
 * They call the module afresh for each tracker, privacy manager or total-reward use case, so among
 * the module-made objects only the loader manager is shared.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog_MembersInjector;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerFeedComponent implements FeedComponent {
  /**
   * Not final because initialize assigns it after the other fields, and it stays null until the
   * constructor finishes, so no accessor may run before then. DoubleCheck creates the
   * FeedItemLoaderManager on the first get() and returns that same object afterwards.
   */
  public Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

  /**
   * Created in Factory.create, so each component gets its own module instance.
   */
  public final FeedModule feedModule;

  public final Context context;

  public final FeedConfig feedConfig;

  public final UnitManager unitManager;

  public final String appId;

  /**
   * Kept only to build FeedEventTracker instances in feedEventTracker().
   */
  public final String trackerId;

  public final PrivacyPolicyUseCase privacyPolicyUseCase;

  public final AuthManager authManager;

  public final FetchCpsCategoryUseCase fetchCpsCategoryUseCase;

  public final PointManager pointManager;

  public final BaseRewardUseCase baseRewardUseCase;

  public final OptInAndShowCommand optInAndShowCommand;

  public DaggerFeedComponent(FeedModule feedModuleParam, Context contextParam,
      String appIdParam, String trackerIdParam, FeedConfig feedConfigParam,
      BuzzAdBenefitBaseConfig buzzAdBenefitBaseConfigParam,
      PrivacyPolicyUseCase privacyPolicyUseCaseParam, Retrofit retrofitParam,
      UnitManager unitManagerParam, OptInAndShowCommand optInAndShowCommandParam,
      AuthManager authManagerParam, FetchCpsCategoryUseCase fetchCpsCategoryUseCase,
      BaseRewardUseCase baseRewardUseCase, PointManager pointManagerParam) {
    this.feedConfig = feedConfigParam;
    this.trackerId = trackerIdParam;
    this.feedModule = feedModuleParam;
    this.privacyPolicyUseCase = privacyPolicyUseCaseParam;
    this.appId = appIdParam;
    this.optInAndShowCommand = optInAndShowCommandParam;
    this.unitManager = unitManagerParam;
    this.context = contextParam;
    this.authManager = authManagerParam;
    this.pointManager = pointManagerParam;
    this.fetchCpsCategoryUseCase = fetchCpsCategoryUseCase;
    this.baseRewardUseCase = baseRewardUseCase;
    // Must be the constructor's last step, because initialize sets feedItemLoaderManagerProvider.
    // totalRewardUseCase, feedViewModelFactory and injectFeedHandler all read that provider.
    initialize(feedModuleParam, contextParam, appIdParam, trackerIdParam, feedConfigParam, buzzAdBenefitBaseConfigParam, privacyPolicyUseCaseParam, retrofitParam, unitManagerParam, optInAndShowCommandParam, authManagerParam, fetchCpsCategoryUseCase, baseRewardUseCase, pointManagerParam);
  }

  public static FeedComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Nothing here caches the result, so each call goes back to the module. Each call still passes
   * the component's single FeedItemLoaderManager, so every TotalRewardUseCase made by one
   * component sees the same loader manager.
   */
  public final TotalRewardUseCase totalRewardUseCase() {
    return FeedModule_ProvidesTotalRewardUseCaseFactory.providesTotalRewardUseCase(feedModule, feedConfig, feedItemLoaderManagerProvider.get());
  }

  /**
   * Calls the module afresh on every call. The static helper throws NullPointerException if the
   * module returns null.
   */
  public final FeedEventTracker feedEventTracker() {
    return FeedModule_ProvideFeedEventTrackerFactory.provideFeedEventTracker(feedModule, trackerId);
  }

  public final PrivacyPolicyManager privacyPolicyManager() {
    return FeedModule_ProvidePrivacyPolicyManagerFactory.providePrivacyPolicyManager(feedModule, privacyPolicyUseCase);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  @Override
  public void inject(FeedBottomSheetActivity feedBottomSheetActivity) {
    injectFeedBottomSheetActivity(feedBottomSheetActivity);
  }

  @Override
  public void inject(FeedBottomSheetDialogFragment feedBottomSheetDialogFragment) {
    injectFeedBottomSheetDialogFragment(feedBottomSheetDialogFragment);
  }

  @Override
  public void inject(FeedHandler feedHandler) {
    injectFeedHandler(feedHandler);
  }

  @Override
  public void inject(FeedInterstitialAdBottomSheetDialog bottomSheetDialog) {
    injectFeedInterstitialAdBottomSheetDialog(bottomSheetDialog);
  }

  @Override
  public FeedViewModelFactory feedViewModelFactory() {
    return new FeedViewModelFactory(context, feedConfig, appId, authManager, privacyPolicyUseCase, pointManager, fetchCpsCategoryUseCase, baseRewardUseCase, feedItemLoaderManagerProvider.get(), totalRewardUseCase());
  }

  @Override
  public FeedHandler feedHandler() {
    return injectFeedHandler(FeedHandler_Factory.newInstance(feedConfig, unitManager, appId, privacyPolicyManager()));
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final FeedModule feedModuleParam, final Context contextParam,
      final String appIdParam, final String trackerIdParam, final FeedConfig feedConfigParam,
      final BuzzAdBenefitBaseConfig buzzAdBenefitBaseConfigParam,
      final PrivacyPolicyUseCase privacyPolicyUseCaseParam,
      final Retrofit retrofitParam, final UnitManager unitManagerParam,
      final OptInAndShowCommand optInAndShowCommandParam,
      final AuthManager authManagerParam,
      final FetchCpsCategoryUseCase fetchCpsCategoryUseCase,
      final BaseRewardUseCase baseRewardUseCase, final PointManager pointManagerParam) {
    this.feedItemLoaderManagerProvider = dagger.internal.DoubleCheck.provider(FeedModule_ProvidesFeedItemLoaderManagerFactory.create(feedModuleParam, InstanceFactory.create(unitManagerParam)));
  }

  /**
   * The writes follow the order of the setter calls. feedViewModelFactory() runs last and builds a
   * new factory for each fragment injected, so two fragments never share a FeedViewModelFactory.
   */
  public final FeedFragment injectFeedFragment(FeedFragment instance) {
    FeedFragment_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
    FeedFragment_MembersInjector.injectAppId(instance, appId);
    FeedFragment_MembersInjector.injectOptInAndShowPopCommand(instance, optInAndShowCommand);
    FeedFragment_MembersInjector.injectEventTracker(instance, feedEventTracker());
    FeedFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  public final FeedBottomSheetActivity injectFeedBottomSheetActivity(
      FeedBottomSheetActivity instance) {
    FeedBottomSheetActivity_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedBottomSheetActivity_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  public final FeedBottomSheetDialogFragment injectFeedBottomSheetDialogFragment(
      FeedBottomSheetDialogFragment instance) {
    FeedBottomSheetDialogFragment_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedBottomSheetDialogFragment_MembersInjector.injectFeedEventTracker(instance, feedEventTracker());
    FeedBottomSheetDialogFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  /**
   * Rewrites every handler field, including those already passed to the constructor in
   * feedHandler(). The loader manager injected here is the same one the injected
   * TotalRewardUseCase was built with.
   */
  public final FeedHandler injectFeedHandler(FeedHandler instance) {
    FeedHandler_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedHandler_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
    FeedHandler_MembersInjector.injectUnitManager(instance, unitManager);
    FeedHandler_MembersInjector.injectAppId(instance, appId);
    FeedHandler_MembersInjector.injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
    FeedHandler_MembersInjector.injectTotalRewardUseCase(instance, totalRewardUseCase());
    return instance;
  }

  /**
   * Sets only a view-model factory, which is built anew on each injection.
   */
  public final FeedInterstitialAdBottomSheetDialog injectFeedInterstitialAdBottomSheetDialog(
      FeedInterstitialAdBottomSheetDialog instance) {
    FeedInterstitialAdBottomSheetDialog_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  /**
   * Each create call yields an independent component with its own FeedModule, and so its own
   * lazily made FeedItemLoaderManager.
   */
  public static final class Factory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(Context context, String appId, String trackerId,
        FeedConfig feedConfig, BuzzAdBenefitBaseConfig buzzAdBenefitBaseConfig,
        PrivacyPolicyUseCase privacyPolicyUseCase, Retrofit retrofit, UnitManager unitManager,
        OptInAndShowCommand optInAndShowCommand, AuthManager authManager,
        FetchCpsCategoryUseCase fetchCpsCategoryUseCase, BaseRewardUseCase baseRewardUseCase,
        PointManager pointManager) {
      // Throws NullPointerException on the first null among eleven arguments. optInAndShowCommand
      // and pointManager are not checked and reach the constructor as they are, possibly null.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(trackerId);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(buzzAdBenefitBaseConfig);
      Preconditions.checkNotNull(privacyPolicyUseCase);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(unitManager);
      Preconditions.checkNotNull(authManager);
      Preconditions.checkNotNull(fetchCpsCategoryUseCase);
      Preconditions.checkNotNull(baseRewardUseCase);
      return new DaggerFeedComponent(new FeedModule(), context, appId, trackerId, feedConfig, buzzAdBenefitBaseConfig, privacyPolicyUseCase, retrofit, unitManager, optInAndShowCommand, authManager, fetchCpsCategoryUseCase, baseRewardUseCase, pointManager);
    }
  }
}
