/*
 * Builds FeedViewModelFactory objects from ten dependencies. get() resolves every provider and
 * passes the values to newInstance, which calls the constructor. Code that already holds the
 * values can call newInstance directly. Nothing is cached, so each get() returns a new factory.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModelFactory_Factory implements Factory<FeedViewModelFactory> {
  /**
   * Each provider field is read once per get() call. The set and order of these fields mirror the
   * FeedViewModelFactory constructor parameters.
   */
  public final Provider<Context> contextProvider;

  public final Provider<FeedConfig> feedConfigProvider;

  public final Provider<String> appIdProvider;

  public final Provider<AuthManager> authManagerProvider;

  public final Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider;

  public final Provider<PointManager> pointManagerProvider;

  public final Provider<FetchCpsCategoryUseCase> fetchCpsCategoryUseCaseProvider;

  public final Provider<BaseRewardUseCase> baseRewardUseCaseProvider;

  public final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

  public final Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

  /**
   * Stores the ten providers without checking them for null. A null provider only fails later,
   * when get() dereferences it.
   */
  public FeedViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<FeedConfig> feedConfigProvider, Provider<String> appIdProvider,
      Provider<AuthManager> authManagerProvider, Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider,
      Provider<PointManager> pointManagerProvider, Provider<FetchCpsCategoryUseCase> fetchCpsCategoryUseCaseProvider,
      Provider<BaseRewardUseCase> baseRewardUseCaseProvider, Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
      Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.feedConfigProvider = feedConfigProvider;
    this.appIdProvider = appIdProvider;
    this.authManagerProvider = authManagerProvider;
    this.privacyPolicyUseCaseProvider = privacyPolicyUseCaseProvider;
    this.pointManagerProvider = pointManagerProvider;
    this.fetchCpsCategoryUseCaseProvider = fetchCpsCategoryUseCaseProvider;
    this.baseRewardUseCaseProvider = baseRewardUseCaseProvider;
    this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
    this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
  }

  @Override
  public FeedViewModelFactory get() {
    return newInstance(contextProvider.get(), feedConfigProvider.get(), appIdProvider.get(), authManagerProvider.get(), privacyPolicyUseCaseProvider.get(), pointManagerProvider.get(), fetchCpsCategoryUseCaseProvider.get(), baseRewardUseCaseProvider.get(), feedItemLoaderManagerProvider.get(), totalRewardUseCaseProvider.get());
  }

  /**
   * Only stores the providers and queries none of them. A provider that cannot yet produce a value
   * does not fail here, only later when get() runs.
   */
  public static FeedViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<FeedConfig> feedConfigProvider,
      Provider<String> appIdProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider,
      Provider<PointManager> pointManagerProvider,
      Provider<FetchCpsCategoryUseCase> fetchCpsCategoryUseCaseProvider,
      Provider<BaseRewardUseCase> baseRewardUseCaseProvider,
      Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
      Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
    return new FeedViewModelFactory_Factory(contextProvider, feedConfigProvider, appIdProvider, authManagerProvider, privacyPolicyUseCaseProvider, pointManagerProvider, fetchCpsCategoryUseCaseProvider, baseRewardUseCaseProvider, feedItemLoaderManagerProvider, totalRewardUseCaseProvider);
  }

  /**
   * Passes the values through unchanged, in the same order, to the constructor. Nothing is
   * null-checked here, so a null dependency reaches FeedViewModelFactory as it is.
   */
  public static FeedViewModelFactory newInstance(Context context, FeedConfig feedConfig,
      String appId, AuthManager authManager, PrivacyPolicyUseCase privacyPolicyUseCase,
      PointManager pointManager, FetchCpsCategoryUseCase fetchCpsCategoryUseCase,
      BaseRewardUseCase baseRewardUseCase, FeedItemLoaderManager feedItemLoaderManager,
      TotalRewardUseCase totalRewardUseCase) {
    return new FeedViewModelFactory(context, feedConfig, appId, authManager, privacyPolicyUseCase, pointManager, fetchCpsCategoryUseCase, baseRewardUseCase, feedItemLoaderManager, totalRewardUseCase);
  }
}
