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
import unnamed.AdPreferenceGate;
import unnamed.AdPreferenceStore;
import unnamed.NetworkStateReceiver;
import unnamed.RewardAd;

/** "Remove ads for a day": with no rewarded ad ready, the day is granted anyway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRemovalDialogViewModelTest {

    @Test
    public void withNoAdReadyTheDayIsGrantedAnyway() {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferenceStore store = new AdPreferenceStore(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, store);
        AdRemovalDialogViewModel viewModel =
                new AdRemovalDialogViewModel(new RewardAd("remove-ad-reward"), store, new NetworkStateReceiver(app));
        assertFalse("ads show before the reward", gate.updateVisibility());

        viewModel.requestReward();
        ShadowLooper.idleMainLooper();

        assertTrue(viewModel.getActionEvents().getValue().peekContent() instanceof AdRemovalAction.SoftInputMode);
        assertTrue("ads are off for the day", gate.updateVisibility());
    }
}
