/*
 * Persists ad-related state through the Prefs helper under fixed keys, behind the AdPreferenceRepo
 * interface. Two timestamps are kept as day-only text through one shared SimpleDateFormat. Intro,
 * interstitial show and interstitial load times are raw longs, and the interstitial show count is
 * an int. Getters read each value fresh from Prefs on every call, with no copy held in this
 * object, so a setter takes effect on the next read.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AdPreferenceStore implements AdPreferenceRepo {
    /**
     * Day precision only: a stored Date loses its time of day, so a value saved in the afternoon
     * reads back as the start of that day in the default time zone.
     */
    private static final String TAG_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TAG_LAST_AD_REMOVAL_REWARD_DISMISSED_TIME = "lastAdRemovalRewardDismissedTime";
    private static final String TAG_LAST_INTERSTITIAL_LOAD_TIME = "lastInterstitialLoadTime";
    private static final String TAG_LAST_INTERSTITIAL_SHOWN_TIME = "lastInterstitialShowTime";
    private static final String TAG_NOT_SEE_AGAIN_CHECKED_TIME = "adRemovalNotSeeAgainCheckedTime";
    private static final String TAG_NUM_INTERSTITIAL_SHOWN = "interstitialShowCount";

    public final Context context;

    /**
     * Shared by both date getters and both date setters, and built once with the device's default
     * locale.
     */
    public final SimpleDateFormat dateFormat;

    public AdPreferenceStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.dateFormat = new SimpleDateFormat(TAG_DATE_FORMAT, Locale.getDefault());
    }

    @Override // unnamed.AdPreferenceRepository
    public Date getAdRemovalNotSeeAgainCheckedTime() {
        // A missing key gives null. Text that does not parse raises ParseException, which is
        // rethrown unchecked through sneakyThrow rather than mapped to null.
        try {
            Date date;
            String stringPref = Prefs.getStringPref(this.context, TAG_NOT_SEE_AGAIN_CHECKED_TIME);
            if (stringPref != null) {
                date = this.dateFormat.parse(stringPref);
            } else {
                date = null;
            }
            return date;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // unnamed.AdPreferenceRepository
    public void setAdRemovalNotSeeAgainCheckedTime(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // Written as day text, so two calls on the same day store the same string.
        String format = this.dateFormat.format(date);
        Prefs.putStringPref(this.context, TAG_NOT_SEE_AGAIN_CHECKED_TIME, format);
    }

    @Override // unnamed.AdPreferenceRepository
    public Date getLastAdRemovalRewardDismissedTime() {
        try {
            Date date;
            String stringPref = Prefs.getStringPref(this.context, TAG_LAST_AD_REMOVAL_REWARD_DISMISSED_TIME);
            if (stringPref != null) {
                date = this.dateFormat.parse(stringPref);
            } else {
                date = null;
            }
            return date;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // unnamed.AdPreferenceRepository
    public void setLastAdRemovalRewardDismissedTime(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        String format = this.dateFormat.format(date);
        Prefs.putStringPref(this.context, TAG_LAST_AD_REMOVAL_REWARD_DISMISSED_TIME, format);
    }

    @Override // unnamed.AdPreferenceRepository
    public Long getIntroDismissedTime() {
        // -1 is the absent marker, so a stored -1 also reads as null; any other value, including
        // 0, is returned boxed.
        long longPref = Prefs.getLongPref(this.context, "introDismissedTime", -1L);
        if (longPref == -1) {
            return null;
        }
        return Long.valueOf(longPref);
    }

    @Override // unnamed.AdPreferenceRepository
    public void clearIntroDismissedTime() {
        Prefs.instance.removePref(this.context, "introDismissedTime");
    }

    @Override // unnamed.AdPreferenceRepository
    public void setIntroDismissedTime(long time) {
        Prefs.instance.putLongPref(this.context, "introDismissedTime", time);
    }

    @Override // unnamed.AdPreferenceRepository
    public long getLastInterstitialShowTime() {
        // Unlike the intro time, absence is reported as the raw -1 rather than null, so callers
        // must test for -1.
        return Prefs.getLongPref(this.context, TAG_LAST_INTERSTITIAL_SHOWN_TIME, -1L);
    }

    @Override // unnamed.AdPreferenceRepository
    public void setLastInterstitialShowTime(long time) {
        Prefs.instance.putLongPref(this.context, TAG_LAST_INTERSTITIAL_SHOWN_TIME, time);
    }

    @Override // unnamed.AdPreferenceRepository
    public long getLastInterstitialLoadTime() {
        return Prefs.getLongPref(this.context, TAG_LAST_INTERSTITIAL_LOAD_TIME, -1L);
    }

    @Override // unnamed.AdPreferenceRepository
    public void setLastInterstitialLoadTime(long time) {
        Prefs.instance.putLongPref(this.context, TAG_LAST_INTERSTITIAL_LOAD_TIME, time);
    }

    @Override // unnamed.AdPreferenceRepository
    public void clearInterstitialTimes() {
        // The show count is cleared as well, so getInterstitialShowCount falls back to 0
        // afterwards.
        Prefs.instance.removePref(this.context, TAG_LAST_INTERSTITIAL_SHOWN_TIME);
        Prefs.instance.removePref(this.context, TAG_LAST_INTERSTITIAL_LOAD_TIME);
        Prefs.instance.removePref(this.context, TAG_NUM_INTERSTITIAL_SHOWN);
    }

    @Override // unnamed.AdPreferenceRepository
    public int getInterstitialShowCount() {
        return Prefs.getIntPref(this.context, TAG_NUM_INTERSTITIAL_SHOWN, 0);
    }

    @Override // unnamed.AdPreferenceRepository
    public void incrementInterstitialShowCount() {
        // Reads the current count and writes count plus one, so 0 becomes 1; the read and the
        // write are separate Prefs calls.
        Prefs.putIntPref(this.context, TAG_NUM_INTERSTITIAL_SHOWN, getInterstitialShowCount() + 1);
    }

    // Rethrows any throwable (such as a ParseException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
