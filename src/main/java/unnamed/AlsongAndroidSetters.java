/*
 * Assigns collaborators to fields of an AlsongAndroid instance from outside that class, one static
 * method per field. Each setter writes its argument straight into the matching field with no null
 * check, so a later call replaces the earlier value and passing null clears it. Nothing here
 * orders the calls or checks that every field gets set; the caller must run each needed setter
 * before that field is read.
 */
package unnamed;

import com.dorvira.alsong.AlsongAndroid;

public abstract class AlsongAndroidSetters {
    /**
     * The field receives an InterstitialAdController, so its declared type must accept one; the
     * field and parameter names differ.
     */
    public static void setAdHandlerWithLifeCycle(AlsongAndroid alsongAndroid, InterstitialAdController interstitialAdController) {
        alsongAndroid.adHandlerWithLifeCycle = interstitialAdController;
    }

    public static void setAdPreferenceRepo(AlsongAndroid alsongAndroid, AdPreferenceRepo adPreferenceRepo) {
        alsongAndroid.adPreferenceRepo = adPreferenceRepo;
    }

    public static void setAltoolsStatisticsEventHandler(AlsongAndroid alsongAndroid, LoginEventLoggerImpl loginEventLoggerImpl) {
        alsongAndroid.altoolsStatisticsEventHandler = loginEventLoggerImpl;
    }

    public static void setAppLifeCycleObserver(AlsongAndroid alsongAndroid, LifecycleEventRelay lifecycleEventRelay) {
        alsongAndroid.appLifeCycleObserver = lifecycleEventRelay;
    }

    public static void setBillingSessionManager(AlsongAndroid alsongAndroid, BillingSessionManager billingSessionManager) {
        alsongAndroid.billingSessionManager = billingSessionManager;
    }

    public static void setCarConnectionStateRepository(AlsongAndroid alsongAndroid, CarConnectionStateRepository carConnectionStateRepository) {
        alsongAndroid.carConnectionStateRepository = carConnectionStateRepository;
    }

    public static void setDateChangeReceiver(AlsongAndroid alsongAndroid, DateChangeReceiver dateChangeReceiver) {
        alsongAndroid.dateChangeReceiver = dateChangeReceiver;
    }

    public static void setInterstitialAdReloadHandler(AlsongAndroid alsongAndroid, InterstitialAdReloadHandler interstitialAdReloadHandler) {
        alsongAndroid.interstitialAdReloadHandler = interstitialAdReloadHandler;
    }

    /**
     * An AlsongServices object is stored under the field name manualDependencyProvider.
     */
    public static void setManualDependencyProvider(AlsongAndroid alsongAndroid, AlsongServices manualDependencyProvider) {
        alsongAndroid.manualDependencyProvider = manualDependencyProvider;
    }

    public static void setNetworkStateReceiver(AlsongAndroid alsongAndroid, NetworkStateReceiver networkStateReceiver) {
        alsongAndroid.networkStateReceiver = networkStateReceiver;
    }
}
