/*
 * Robolectric tests for AdRemovalDialogViewModel, built directly from a RewardAd, an
 * AdPreferenceStore and a NetworkStateReceiver. The first test requests the reward with no ad
 * loaded and reads the outcome through an AdPreferenceGate on the same store. The second test
 * initializes MaxAdManager and emits a Loaded event into RewardedAdCache.rewardEvents, then checks
 * that the UI state becomes Ready. Each step idles the main looper so queued main-thread work runs
 * before LiveData values are read.
 */
package com.dorvira.alsong.removead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdConfig;
import unnamed.MaxAdEvent;
import unnamed.AdPreferenceGate;
import unnamed.AdPreferenceStore;
import unnamed.NetworkStateReceiver;
import unnamed.EstAdMetaData;
import unnamed.MaxAdManager;
import unnamed.RewardAd;
import unnamed.RewardedAdCache;

/** "Remove ads for a day": with no rewarded ad ready, the day is granted anyway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRemovalDialogViewModelTest {

    @Test
    public void withNoAdReadyTheDayIsGrantedAnyway() {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferenceStore store = new AdPreferenceStore(app);
        // The gate and the view model share one store, so the gate sees whatever the reward
        // writes. updateVisibility returns false while ads show and true once removal is granted.
        AdPreferenceGate gate = new AdPreferenceGate(app, store);
        AdRemovalDialogViewModel viewModel =
                new AdRemovalDialogViewModel(new RewardAd("remove-ad-reward"), store, new NetworkStateReceiver(app));
        assertFalse("ads show before the reward", gate.updateVisibility());

        viewModel.requestReward();
        ShadowLooper.idleMainLooper();

        // peekContent reads the event's content without marking it handled.
        assertTrue(viewModel.getActionEvents().getValue().peekContent() instanceof AdRemovalAction.SoftInputMode);
        assertTrue("ads are off for the day", gate.updateVisibility());
    }

    @Test
    public void theDialogIsReadyOnceTheRewardedAdLoads() {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is a Kotlin function called from Java, so it returns Unit.INSTANCE.
        MaxAdManager.initialize(app, app.getString(com.dorvira.alsong.R.string.max_sdk_key),
                new AdConfig(true, false, false), () -> Unit.INSTANCE);
        RewardAd reward = new RewardAd("remove-ad-reward");
        AdRemovalDialogViewModel viewModel =
                new AdRemovalDialogViewModel(reward, new AdPreferenceStore(app), new NetworkStateReceiver(app));
        viewModel.onNetworkAvailable();
        ShadowLooper.idleMainLooper();
        // With the device offline, nothing answers the load request, so the state is not yet
        // Ready.
        assertFalse(viewModel.getUiState().getValue() instanceof AdRemovalUiState.Ready);

        // the SDK reports the rewarded ad loaded (offline it never answers by itself)
        MaxAdEvent loaded = new MaxAdEvent.Loaded(reward,
                new EstAdMetaData("AppLovin", 0, 0.0, "exact", "REWARDED", null, null, null, null, null, null));
        // emit is a suspend function, so it runs inside a coroutine launched on the Main
        // dispatcher. The lambda's second argument is the continuation. Idling the looper then
        // runs the coroutine and the view model's reaction to the event.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), Dispatchers.getMain(),
                CoroutineStart.DEFAULT, (s, c) -> RewardedAdCache.rewardEvents.emit(loaded, c));
        ShadowLooper.idleMainLooper();

        assertTrue(viewModel.getUiState().getValue() instanceof AdRemovalUiState.Ready);
    }
}
