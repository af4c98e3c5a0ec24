/*
 * Produces FeedEventTracker instances from a tracker id through FeedModule. It does so either per
 * get() call, taking the id from a provider, or directly through the static method, which is the
 * path DaggerFeedComponent uses.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvideFeedEventTrackerFactory implements Factory<FeedEventTracker> {
  public final FeedModule module;

  public final Provider<String> idProvider;

  public FeedModule_ProvideFeedEventTrackerFactory(FeedModule module, Provider<String> idProvider) {
    this.module = module;
    this.idProvider = idProvider;
  }

  @Override
  public FeedEventTracker get() {
    return provideFeedEventTracker(module, idProvider.get());
  }

  public static FeedModule_ProvideFeedEventTrackerFactory create(FeedModule module,
      Provider<String> idProvider) {
    return new FeedModule_ProvideFeedEventTrackerFactory(module, idProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null; otherwise
   * returns the module's result unchanged.
   */
  public static FeedEventTracker provideFeedEventTracker(FeedModule instance, String id) {
    return Preconditions.checkNotNull(instance.provideFeedEventTracker(id), "Cannot return null from a non-@Nullable @Provides method");
  }
}
