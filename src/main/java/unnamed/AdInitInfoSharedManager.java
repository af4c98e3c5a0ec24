/*
 * Persists ad initialization data in shared preferences: an init-info string together with the
 * time it was requested, and a bridge-refresh flag kept as a string. Each getter reads one key and
 * supplies its own default: "" for the info, 0 for the time and "0" for the flag. setInitInfo
 * writes the info and its time through one editor and one commit, so the pair is updated together.
 * The class is abstract and has only static methods, so it is used without instances.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Every value lives in the "AdInitInfoManData" preferences file in private mode. No method lets
 * an exception escape; each logs it and falls back to a default.
 */
public abstract class AdInitInfoSharedManager {

    /**
     * Returns "" when nothing is stored, when preferences are unavailable, or on any exception.
     * Callers therefore cannot tell a missing value from a failed read.
     */
    public static String getInitInfo(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);
            if (prefs != null) {
                LogHelper.debug("getInitInfo : initInfo");
                return prefs.getString("initInfo", "");
            }
            return "";
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.getInitInfo : " + Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Returns a boxed Long, where 0 means either never stored or unreadable.
     */
    public static Long getInitInfoRequestTime(Context ctx) {
        Long defaultTime = 0L;
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);
            if (prefs != null) {
                LogHelper.debug("getinitInfoRequestTime : initInfoRequestTime");
                return Long.valueOf(prefs.getLong("initInfoRequestTime", 0L));
            }
            return defaultTime;
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.getinitInfoRequestTime : " + Log.getStackTraceString(e));
            return defaultTime;
        }
    }

    /**
     * commit writes synchronously on the calling thread, so this call blocks until both keys are
     * saved.
     */
    public static void setInitInfo(Context ctx, String initInfo, long requestTime) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    LogHelper.debug("setInitInfo : initInfoRequestTime");
                    LogHelper.debug("setInitInfo curTime: " + requestTime);
                    LogHelper.debug("setInitInfo : initInfo");
                    LogHelper.debug("setInitInfo value: " + initInfo);
                    editor.putLong("initInfoRequestTime", requestTime);
                    editor.putString("initInfo", initInfo);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.setInitInfo : " + Log.getStackTraceString(e));
        }
    }

    /**
     * The flag is a string, not a boolean; "0" comes back when it is unset or on error.
     */
    public static String getBridgeRefresh(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);
            if (prefs != null) {
                LogHelper.debug("isRefresh : bridgeRefresh");
                return prefs.getString("bridgeRefresh", "0");
            }
            return "0";
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.isRefresh : " + Log.getStackTraceString(e));
            return "0";
        }
    }

    /**
     * Overwrites the stored flag with the string exactly as given, without checking its value, and
     * commits synchronously.
     */
    public static void setBridgeRefresh(Context ctx, String isrefresh) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("AdInitInfoManData", Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    LogHelper.error("mezzowebview : setRefresh : bridgeRefresh");
                    LogHelper.error("mezzowebview : isrefresh: " + isrefresh);
                    editor.putString("bridgeRefresh", isrefresh);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.setRefresh : " + Log.getStackTraceString(e));
        }
    }
}
