/*
 * Produces FeedItemLoaderManager instances from a UnitManager through FeedModule. It caches
 * nothing itself; DaggerFeedComponent wraps it in DoubleCheck so that its get() runs at most once
 * per component.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvidesFeedItemLoaderManagerFactory implements Factory<FeedItemLoaderManager> {
  public final FeedModule module;

  public final Provider<UnitManager> unitManagerProvider;

  public FeedModule_ProvidesFeedItemLoaderManagerFactory(FeedModule module,
      Provider<UnitManager> unitManagerProvider) {
    this.module = module;
    this.unitManagerProvider = unitManagerProvider;
  }

  @Override
  public FeedItemLoaderManager get() {
    return providesFeedItemLoaderManager(module, unitManagerProvider.get());
  }

  public static FeedModule_ProvidesFeedItemLoaderManagerFactory create(FeedModule module,
      Provider<UnitManager> unitManagerProvider) {
    return new FeedModule_ProvidesFeedItemLoaderManagerFactory(module, unitManagerProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static FeedItemLoaderManager providesFeedItemLoaderManager(FeedModule instance,
      UnitManager unitManager) {
    return Preconditions.checkNotNull(instance.providesFeedItemLoaderManager(unitManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
