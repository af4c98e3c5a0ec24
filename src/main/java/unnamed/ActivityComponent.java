/*
 * Gathers the Hilt activity-level interfaces and the app's own per-activity injector interfaces
 * into one abstract type, so a concrete subclass only has to implement the fifteen abstract inject
 * methods. Some interface methods have names that differ from those abstract methods, and small
 * final overrides forward them. For example, a call to inject(MainActivity) ends in
 * injectMainActivity. ActivityInjector needs no forwarding, because its one method has exactly the
 * signature of the abstract injectLyricEditActivity.
 */
package unnamed;

import com.dorvira.alsong.DeleteSongsActivity;
import com.dorvira.alsong.SplashActivity;
import com.dorvira.alsong.chart.ChartMainActivity;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.equalizer.AudioEffectActivity;
import com.dorvira.alsong.equalizer.EQPresetActivity;
import com.dorvira.alsong.lockscreen.LockScreenActivity;
import com.dorvira.alsong.lockscreen.UserThemeOfLockScreenActivity;
import com.dorvira.alsong.lyricedit.LyricEditActivity;
import com.dorvira.alsong.lyricedit.SyncLyricEditActivity;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.overlay.OverlaySettingActivity;
import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.setting.OpenLicenseActivity;
import com.dorvira.alsong.widget.WidgetOptionActivity;

/**
 * Generated Hilt base of the activity component: the entry points the Hilt runtime looks up and
 * one members-injection method for each class it injects.
 */
public abstract class ActivityComponent implements
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ShareActivityCallback,
        SplashActivityInjector,
        PlayerActivityInjector,
        MainActivityInjector,
        ActivityEntryPoint,
        DeleteSongsActivityInjector,
        WidgetOptionActivityInjector,
        EQPresetActivityInjector,
        OverlaySettingComponent,
        ActivityInjector,
        SyncLyricEditActivityEntryPoint,
        LockScreenHandler {
    /**
     * Each abstract method performs members injection for one activity type. The concrete subclass
     * supplies the bodies, and the final bridges below call into them.
     */
    public abstract void injectAudioEffectActivity(AudioEffectActivity instance);
    public abstract void injectChartMainActivity(ChartMainActivity instance);
    public abstract void injectBaseFragmentActivity(BaseFragmentActivity instance);
    public abstract void injectDeleteSongsActivity(DeleteSongsActivity instance);
    public abstract void injectWidgetOptionActivity(WidgetOptionActivity instance);
    public abstract void injectMainActivity(MainActivity instance);
    public abstract void injectSyncLyricEditActivity(SyncLyricEditActivity instance);
    public abstract void injectLockScreenActivity(LockScreenActivity instance);
    public abstract void injectOpenLicenseActivity(OpenLicenseActivity instance);
    public abstract void injectOverlaySettingActivity(OverlaySettingActivity instance);
    public abstract void injectUserThemeOfLockScreenActivity(UserThemeOfLockScreenActivity instance);
    public abstract void injectLyricEditActivity(LyricEditActivity instance);
    public abstract void injectSplashActivity(SplashActivity instance);
    public abstract void injectPlayerActivity(PlayerActivity instance);
    public abstract void injectEQPresetActivity(EQPresetActivity instance);

    /**
     * The inject overloads for SplashActivity, MainActivity and DeleteSongsActivity share one name
     * and are chosen by argument type at compile time. Because this is final, a subclass cannot
     * reroute it.
     */
    @Override
    public final void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public final void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    /**
     * Implements ActivityEntryPoint.injectActivity by handing BaseFragmentActivity to its abstract
     * injector.
     */
    @Override
    public final void injectActivity(BaseFragmentActivity activity) {
        injectBaseFragmentActivity(activity);
    }

    @Override
    public final void inject(DeleteSongsActivity activity) {
        injectDeleteSongsActivity(activity);
    }

    /**
     * Despite its name, this callback has no effect other than injecting the given
     * LockScreenActivity's members.
     */
    @Override
    public final void onLockScreen(LockScreenActivity activity) {
        injectLockScreenActivity(activity);
    }
}
