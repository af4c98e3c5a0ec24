/*
 * Fills four fields of BuzzAdPush: the app id, the context, the privacy policy manager and the
 * launch-activity lifecycle observer. The providers are stored at construction and asked again on
 * every injectMembers call. Each value goes through its own static helper, which writes it
 * straight into the matching public field. BuzzAdPush reads context and the observer in its
 * constructor right after injection, so those two providers must yield usable values by then.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.content.Context;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BuzzAdPush_MembersInjector implements MembersInjector<BuzzAdPush> {
  public final Provider<String> appIdProvider;

  public final Provider<Context> contextProvider;

  public final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  public final Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider;

  public BuzzAdPush_MembersInjector(Provider<String> appIdProvider,
      Provider<Context> contextProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider) {
    this.appIdProvider = appIdProvider;
    this.contextProvider = contextProvider;
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.launchActivityLifecycleObserverProvider = launchActivityLifecycleObserverProvider;
  }

  public static MembersInjector<BuzzAdPush> create(Provider<String> appIdProvider,
      Provider<Context> contextProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider) {
    return new BuzzAdPush_MembersInjector(appIdProvider, contextProvider, privacyPolicyManagerProvider, launchActivityLifecycleObserverProvider);
  }

  @Override
  public void injectMembers(BuzzAdPush instance) {
    // The four fields are independent, so the order of these assignments does not affect the
    // result.
    injectAppId(instance, appIdProvider.get());
    injectContext(instance, contextProvider.get());
    injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
    injectLaunchActivityLifecycleObserver(instance, launchActivityLifecycleObserverProvider.get());
  }

  @AppId
  public static void injectAppId(BuzzAdPush instance, String appId) {
    instance.appId = appId;
  }

  /**
   * Overwrites any context the instance already holds; the static helpers can also be called
   * directly with values that do not come from a provider.
   */
  public static void injectContext(BuzzAdPush instance, Context context) {
    instance.context = context;
  }

  public static void injectPrivacyPolicyManager(BuzzAdPush instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  public static void injectLaunchActivityLifecycleObserver(BuzzAdPush instance,
      LaunchActivityLifecycleObserver launchActivityLifecycleObserver) {
    instance.launchActivityLifecycleObserver = launchActivityLifecycleObserver;
  }
}
