/*
 * Writes each dependency the feed graph supplies into the matching public field of a FeedFragment,
 * with one static method per field. FeedFragment.onCreateView asks for injection only while its
 * feedViewModelFactory field is still null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/** Fills FeedFragment's injected fields. */
public final class FeedFragment_MembersInjector {
  /**
   * The class holds only static methods and is never instantiated.
   */
  private FeedFragment_MembersInjector() {
  }

  public static void injectPrivacyPolicyManager(FeedFragment instance,
      PrivacyPolicyManager privacyPolicyManager) {
    // Each method is a plain assignment with no null check, so passing null replaces an earlier
    // value.
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  public static void injectAppId(FeedFragment instance, String appId) {
    instance.appId = appId;
  }

  public static void injectOptInAndShowPopCommand(FeedFragment instance,
      OptInAndShowCommand optInAndShowPopCommand) {
    instance.optInAndShowPopCommand = optInAndShowPopCommand;
  }

  public static void injectEventTracker(FeedFragment instance, FeedEventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectFeedViewModelFactory(FeedFragment instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }
}
