/*
 * Hilt's base for the singleton component. By extending the listed entry-point interfaces, it lets
 * the Hilt runtime find the builders for the activity-retained and service components and the
 * fragment context fix. It also implements BootReceiverInjector: that interface's
 * inject(BootDeviceReceiver) forwards to the abstract injectBootDeviceReceiver. The other abstract
 * methods each inject one receiver, widget or the application class, and a concrete subclass
 * implements all of them.
 */
package unnamed;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.receiver.BootDeviceReceiver;
import com.dorvira.alsong.receiver.MediaScanningReceiver;
import com.dorvira.alsong.service.MediaButtonReceiverImpl;
import com.dorvira.alsong.widget.Alsong2By1Widget;
import com.dorvira.alsong.widget.Alsong4By1Widget;
import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics;
import com.dorvira.alsong.widget.Alsong4By3Widget5LineLyrics;

/**
 * Generated Hilt base of the application (singleton) component: the entry points the Hilt runtime looks up and
 * one members-injection method for each class it injects.
 */
public abstract class AppComponentBase implements
        dagger.hilt.components.SingletonComponent,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        BootReceiverInjector {
    /**
     * The concrete component implements this and fills the receiver's injected members.
     */
    public abstract void injectBootDeviceReceiver(BootDeviceReceiver instance);

    /** BaseBootDeviceReceiver injects the boot receiver through BootReceiverInjector. */
    @Override
    public final void inject(BootDeviceReceiver instance) {
        // Final, so a call through the interface and a call to the named method always reach the
        // same injection.
        injectBootDeviceReceiver(instance);
    }
    public abstract void injectAlsong4By1Widget(Alsong4By1Widget instance);
    public abstract void injectAlsong2By1Widget(Alsong2By1Widget instance);
    public abstract void injectMediaScanningReceiver(MediaScanningReceiver instance);
    public abstract void injectMediaButtonReceiver(MediaButtonReceiverImpl instance);
    public abstract void injectAlsong4By3Widget5LineLyrics(Alsong4By3Widget5LineLyrics instance);
    public abstract void injectAlsong4By2Widget3LineLyrics(Alsong4By2Widget3LineLyrics instance);
    public abstract void injectAlsongAndroid(AlsongAndroid instance);
}
