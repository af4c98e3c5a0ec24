/*
 * Sets FeedBottomSheetDialogFragment's injected config, event tracker and view-model factory, one
 * static method per field. The class is never instantiated, and each method writes the given value
 * into the fragment without checking it for null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;

/** Fills FeedBottomSheetDialogFragment's injected fields. */
public final class FeedBottomSheetDialogFragment_MembersInjector {
  private FeedBottomSheetDialogFragment_MembersInjector() {
  }

  public static void injectFeedConfig(FeedBottomSheetDialogFragment instance, FeedConfig feedConfig) {
    instance.feedConfig = feedConfig;
  }

  public static void injectFeedEventTracker(FeedBottomSheetDialogFragment instance,
      FeedEventTracker feedEventTracker) {
    instance.feedEventTracker = feedEventTracker;
  }

  public static void injectFeedViewModelFactory(FeedBottomSheetDialogFragment instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }
}
