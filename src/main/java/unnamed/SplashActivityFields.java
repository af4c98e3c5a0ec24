/*
 * Static setters the injector calls to fill SplashActivity's injected fields one at a time; each
 * writes the field directly, so those fields must be visible from this package.
 */
package unnamed;

import com.dorvira.alsong.SplashActivity;

/**
 * Members injector of SplashActivity: each setter writes one injected field.
 */
public abstract class SplashActivityFields {
    /**
     * The field written need not share the setter's name: this one sets sharedAdRepository, and
     * adPolicy, appUpdateRequirement, paidUserCheck and clearRemovedAdCount below follow the same
     * pattern.
     */
    public static void setOptionData(SplashActivity instance, OptionData value) {
        instance.sharedAdRepository = value;
    }

    public static void setAdPreferenceRepo(SplashActivity instance, AdPreferenceRepo value) {
        instance.adPreferenceRepo = value;
    }

    public static void setAdPreferenceGate(SplashActivity instance, AdPreferenceGate value) {
        instance.adPolicy = value;
    }

    public static void setBillingSessionManager(SplashActivity instance, BillingSessionManager value) {
        instance.billingSessionManager = value;
    }

    public static void setUpdateChecker(SplashActivity instance, UpdateChecker value) {
        instance.appUpdateRequirement = value;
    }

    public static void setIsPaidUserUseCase(SplashActivity instance, IsPaidUserUseCase value) {
        instance.paidUserCheck = value;
    }

    public static void setContinuationSubscriptionCheck(SplashActivity instance, ContinuationSubscriptionCheck value) {
        instance.clearRemovedAdCount = value;
    }

    public static void setCarConnectionState(SplashActivity instance, CarConnectionStateRepository value) {
        instance.carConnectionState = value;
    }
}
