/*
 * Sets FeedBottomSheetActivity's two injected fields, one static method per field; the private
 * constructor means it is never instantiated.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

/** Fills FeedBottomSheetActivity's injected fields. */
public final class FeedBottomSheetActivity_MembersInjector {
  private FeedBottomSheetActivity_MembersInjector() {
  }

  public static void injectFeedConfig(FeedBottomSheetActivity instance, FeedConfig feedConfig) {
    instance.feedConfig = feedConfig;
  }

  public static void injectFeedViewModelFactory(FeedBottomSheetActivity instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }
}
