/*
 * Creates FeedHandler instances through the four-argument constructor, which leaves
 * feedItemLoaderManager and totalRewardUseCase null; the class holds only this static method.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

/** Builds a FeedHandler from the feed graph. */
public final class FeedHandler_Factory {
  private FeedHandler_Factory() {
  }

  public static FeedHandler newInstance(FeedConfig feedConfig, UnitManager unitManager, String appId,
      PrivacyPolicyManager privacyPolicyManager) {
    return new FeedHandler(feedConfig, unitManager, appId, privacyPolicyManager);
  }
}
