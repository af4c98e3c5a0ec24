/*
 * Sets the launch-activity lifecycle observer on a PushNotificationReceiver. The provider given to
 * the constructor or to create is asked once per injectMembers call. The static helper then writes
 * the result into the receiver's field, replacing any earlier value.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PushNotificationReceiver_MembersInjector implements MembersInjector<PushNotificationReceiver> {
  public final Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider;

  public PushNotificationReceiver_MembersInjector(
      Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider) {
    this.launchActivityLifecycleObserverProvider = launchActivityLifecycleObserverProvider;
  }

  public static MembersInjector<PushNotificationReceiver> create(
      Provider<LaunchActivityLifecycleObserver> launchActivityLifecycleObserverProvider) {
    return new PushNotificationReceiver_MembersInjector(launchActivityLifecycleObserverProvider);
  }

  @Override
  public void injectMembers(PushNotificationReceiver instance) {
    injectLaunchActivityLifecycleObserver(instance, launchActivityLifecycleObserverProvider.get());
  }

  /**
   * Usable on its own to hand the receiver a specific observer without going through a provider.
   */
  public static void injectLaunchActivityLifecycleObserver(PushNotificationReceiver instance,
      LaunchActivityLifecycleObserver launchActivityLifecycleObserver) {
    instance.launchActivityLifecycleObserver = launchActivityLifecycleObserver;
  }
}
