/*
 * Produces TotalRewardUseCase instances from a FeedConfig and a FeedItemLoaderManager through
 * FeedModule. get() resolves both providers and delegates to the static method.
 * DaggerFeedComponent skips the provider path and calls that static method itself, passing its
 * stored config and its single memoized loader manager.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvidesTotalRewardUseCaseFactory implements Factory<TotalRewardUseCase> {
  public final FeedModule module;

  public final Provider<FeedConfig> feedConfigProvider;

  public final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

  public FeedModule_ProvidesTotalRewardUseCaseFactory(FeedModule module,
      Provider<FeedConfig> feedConfigProvider, Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider) {
    this.module = module;
    this.feedConfigProvider = feedConfigProvider;
    this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
  }

  @Override
  public TotalRewardUseCase get() {
    return providesTotalRewardUseCase(module, feedConfigProvider.get(), feedItemLoaderManagerProvider.get());
  }

  public static FeedModule_ProvidesTotalRewardUseCaseFactory create(FeedModule module,
      Provider<FeedConfig> feedConfigProvider,
      Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider) {
    return new FeedModule_ProvidesTotalRewardUseCaseFactory(module, feedConfigProvider, feedItemLoaderManagerProvider);
  }

  /**
   * Returns the module's object unchanged, or throws NullPointerException with the given message
   * when the module yields null.
   */
  public static TotalRewardUseCase providesTotalRewardUseCase(FeedModule instance,
      FeedConfig feedConfig, FeedItemLoaderManager feedItemLoaderManager) {
    return Preconditions.checkNotNull(instance.providesTotalRewardUseCase(feedConfig, feedItemLoaderManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
