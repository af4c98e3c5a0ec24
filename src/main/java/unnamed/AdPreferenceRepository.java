/*
 * Declares getters and setters for ad timing: the ad-removal times as Date, the intro dismissal as
 * a boxed Long with its own clear, and the interstitial show and load times as long values.
 */
package unnamed;

import java.util.Date;

/**
 * Ad timing preferences (AdPreferenceStore keeps them in the app's preferences).
 */
public interface AdPreferenceRepository {
    Date getAdRemovalNotSeeAgainCheckedTime();

    void setAdRemovalNotSeeAgainCheckedTime(Date date);

    Date getLastAdRemovalRewardDismissedTime();

    void setLastAdRemovalRewardDismissedTime(Date date);

    Long getIntroDismissedTime();

    void clearIntroDismissedTime();

    void setIntroDismissedTime(long time);

    long getLastInterstitialShowTime();

    void setLastInterstitialShowTime(long time);

    long getLastInterstitialLoadTime();

    void setLastInterstitialLoadTime(long time);

    void clearInterstitialTimes();

    int getInterstitialShowCount();

    /**
     * AdPreferenceRepo.updateSession delegates here.
     */
    void incrementInterstitialShowCount();
}
