/*
 * Sets the feed view-model factory on a FeedInterstitialAdBottomSheetDialog as a Dagger
 * MembersInjector. The provider is kept from construction, and each injectMembers call asks it for
 * a factory and passes that to the static injectFeedViewModelFactory, which writes the dialog's
 * field directly.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedInterstitialAdBottomSheetDialog_MembersInjector implements MembersInjector<FeedInterstitialAdBottomSheetDialog> {
  public final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

  public FeedInterstitialAdBottomSheetDialog_MembersInjector(
      Provider<FeedViewModelFactory> feedViewModelFactoryProvider) {
    this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
  }

  public static MembersInjector<FeedInterstitialAdBottomSheetDialog> create(
      Provider<FeedViewModelFactory> feedViewModelFactoryProvider) {
    return new FeedInterstitialAdBottomSheetDialog_MembersInjector(feedViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FeedInterstitialAdBottomSheetDialog instance) {
    // The provider is asked again on every call, so each injected dialog gets whatever the
    // provider returns at that moment.
    injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller can set the field without a provider; it overwrites any factory the dialog
   * already holds.
   */
  public static void injectFeedViewModelFactory(FeedInterstitialAdBottomSheetDialog instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }
}
