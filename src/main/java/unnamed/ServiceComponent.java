package unnamed;

import com.dorvira.alsong.service.AlsongFirebaseMessagingService;
import com.dorvira.alsong.service.AlsongMediaBrowserService;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.HeadsetService;

/**
 * Generated Hilt base of the service component: the entry points the Hilt runtime looks up and
 * one members-injection method for each class it injects.
 */
public abstract class ServiceComponent implements
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent,
        ServiceInjector,
        AlsongServiceInjector,
        MediaServiceBinder {
    public abstract void injectAlsongFirebaseMessagingService(AlsongFirebaseMessagingService instance);
    public abstract void injectHeadsetService(HeadsetService instance);
    public abstract void injectAlsongMediaBrowserService(AlsongMediaBrowserService instance);
    public abstract void injectAlsongService(AlsongService instance);
}
