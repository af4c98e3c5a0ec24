/*
 * Fills the dependency fields of a FeedHandler that has already been constructed. It can fill all
 * six at once from its providers, or one at a time through the static setters. injectMembers takes
 * one value from each provider in a fixed order and passes it to the matching static setter, which
 * writes straight into the FeedHandler field. DaggerFeedComponent calls those same static setters
 * with values it resolves itself, so it never uses the provider fields.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

public final class FeedHandler_MembersInjector implements MembersInjector<FeedHandler> {
  /**
   * Each provider is kept for the injector's lifetime and queried on every injectMembers call.
   * Whether repeated injections share instances therefore depends on how that provider is scoped.
   */
  public final javax.inject.Provider<FeedConfig> feedConfigProvider;

  public final javax.inject.Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  public final javax.inject.Provider<UnitManager> unitManagerProvider;

  public final javax.inject.Provider<String> appIdProvider;

  public final javax.inject.Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

  public final javax.inject.Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

  public FeedHandler_MembersInjector(javax.inject.Provider<FeedConfig> feedConfigProvider,
      javax.inject.Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      javax.inject.Provider<UnitManager> unitManagerProvider, javax.inject.Provider<String> appIdProvider,
      javax.inject.Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
      javax.inject.Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
    this.feedConfigProvider = feedConfigProvider;
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.unitManagerProvider = unitManagerProvider;
    this.appIdProvider = appIdProvider;
    this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
    this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
  }

  public static MembersInjector<FeedHandler> create(
      javax.inject.Provider<FeedConfig> feedConfigProvider,
      javax.inject.Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      javax.inject.Provider<UnitManager> unitManagerProvider, javax.inject.Provider<String> appIdProvider,
      javax.inject.Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
      javax.inject.Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
    return new FeedHandler_MembersInjector(feedConfigProvider, privacyPolicyManagerProvider, unitManagerProvider, appIdProvider, feedItemLoaderManagerProvider, totalRewardUseCaseProvider);
  }

  @Override
  public void injectMembers(FeedHandler instance) {
    injectFeedConfig(instance, feedConfigProvider.get());
    injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
    injectUnitManager(instance, unitManagerProvider.get());
    injectAppId(instance, appIdProvider.get());
    injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
    injectTotalRewardUseCase(instance, totalRewardUseCaseProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null argument leaves the field null. The
   * field must stay visible to this package for the assignment to compile.
   */
  public static void injectFeedConfig(FeedHandler instance, FeedConfig feedConfig) {
    instance.feedConfig = feedConfig;
  }

  public static void injectPrivacyPolicyManager(FeedHandler instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  public static void injectUnitManager(FeedHandler instance, UnitManager unitManager) {
    instance.unitManager = unitManager;
  }

  @AppId
  public static void injectAppId(FeedHandler instance, String appId) {
    instance.appId = appId;
  }

  public static void injectFeedItemLoaderManager(FeedHandler instance,
      FeedItemLoaderManager feedItemLoaderManager) {
    instance.feedItemLoaderManager = feedItemLoaderManager;
  }

  public static void injectTotalRewardUseCase(FeedHandler instance,
      TotalRewardUseCase totalRewardUseCase) {
    instance.totalRewardUseCase = totalRewardUseCase;
  }
}
