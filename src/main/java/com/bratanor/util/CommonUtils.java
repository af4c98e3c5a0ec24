/*
 * Static helpers for an Android app: arithmetic and time parsing, dialog building, string storage
 * in one private preferences file, permission checks, screen size lookup, and reading a "uid"
 * value from WebView cookies for one fixed domain. The cookie methods share a text file in the
 * app's files directory. saveCookieToFile copies the domain's cookie string into it, and getUid
 * and getCookieString read that file first, using the live cookie store only when the file is
 * empty or unreadable. CookieSyncManager.createInstance is called before each cookie store access
 * so that the legacy sync manager exists on older API levels.
 */
package com.bratanor.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpCookie;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Single preferences file name shared by storeString and getStoredString, so values written by
     * one are read back by the other.
     */
    private static String prefsName = "common_info";
    /**
     * Directory path built once, when the class loads, from the external storage root.
     */
    public static final String sdkDir = Environment.getExternalStorageDirectory()
            .toString() + "/Android/data/incross/bratanor_sdk/";

    /**
     * Method for getting the maximum common divisor of the vertical and
     * horizontal size ratio.
     *
     * @param a vertical
     * @param b horizontal
     * @return int gcd (maximum common divisor), or -1 if a is less than 1
     */
    public static int gcd(int a, int b) {
        // Any a below 1, including zero and negatives, returns -1 before any division runs.
        if (a < 1) {
            return -1;
        }
        // When a is larger, it is first reduced to a % b; an exact multiple returns b at once,
        // e.g. gcd(32, 16) gives 16.
        if (a > b) {
            a %= b;
            if (a == 0) {
                return b;
            }
        }
        // Euclid's loop: gcd(9, 16) goes (16,9)→(9,7)→(7,2)→(2,1) and returns 1; gcd(1080, 1920)
        // returns 120, so the ratio reduces to 9:16.
        do {
            int temp = b;
            b = a;
            a = temp % b;
        } while (a != 0);
        return b;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Method for creating AlertDialog.
     *
     * @param context         context
     * @param str_title       title
     * @param str_msg         message for dialog
     * @param str_positiveBtn text for positive button
     * @param str_negativeBtn text for negative button
     * @param positiveListener event listener for positive button
     * @param negativeListener event listener for negative button
     * @return AlertDialog
     */
    public static AlertDialog createAlertDialog(Context context, String str_title, String str_msg, String str_positiveBtn,
                                                String str_negativeBtn, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        // Builds the dialog but does not show it; the caller decides when to call show().
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(str_title);
        builder.setMessage(str_msg);
        // A button is added only when its label is non-null and non-empty, so passing null or ""
        // leaves that button out.
        if (str_positiveBtn != null && !str_positiveBtn.equals("")) {
            builder.setPositiveButton(str_positiveBtn, positiveListener);
        }
        if (str_negativeBtn != null && !str_negativeBtn.equals("")) {
            builder.setNegativeButton(str_negativeBtn, negativeListener);
        }
        return builder.create();
    }

    /**
     * Converts "h:m:s.fff" or "m:s.fff" to a string of total milliseconds; input without ':' is
     * returned unchanged, even if it contains '.'.
     */
    public static String parseTimeString(String str_time) {
        String timeSec = "";
        int mimtime = 0;

        if (str_time.contains(":")) {

            //check mimtime.
            if (str_time.contains(".")) {
                // Pattern.quote is needed because split takes a regex and a bare "." would match
                // every character.
                String[] strArrMim = str_time.split(Pattern.quote("."));

                if (strArrMim[1] != null && !strArrMim[1].equals("")) {
                    // Fraction digits are right-padded to three, so ".5" gives 500 ms and ".05"
                    // gives 50 ms; digits past the third are dropped.
                    mimtime = Integer.parseInt((strArrMim[1] + "00").substring(0, 3));
                }

                str_time = strArrMim[0];
            }

            if (str_time != null && !str_time.equals("")) {
                String[] strArr = str_time.split(Pattern.quote(":"));
                // Two fields are read as minutes and seconds by inserting an empty hour field, so
                // "02:03" becomes {"", "02", "03"}.
                if (strArr.length == 2) {
                    strArr = new String[]{"", strArr[0], strArr[1]};
                }
                int hour = 0;
                int minute = 0;
                int second = 0;

                if (strArr[0] != null && !strArr[0].equals("")) {
                    hour = Integer.parseInt(strArr[0]) * 60 * 60 * 1000;
                }

                if (strArr[1] != null && !strArr[1].equals("")) {
                    minute = Integer.parseInt(strArr[1]) * 60 * 1000;
                }

                if (strArr[2] != null && !strArr[2].equals("")) {
                    second = Integer.parseInt(strArr[2]) * 1000;
                }

                // Example: "01:02:03.5" gives 3600000 + 120000 + 3000 + 500 = 3723500.
                mimtime += (hour + minute + second);
            }
            timeSec = String.valueOf(mimtime);
        } else {
            timeSec = str_time;
        }
        return timeSec;
    }

    /**
     * Method for storing data in the SharedPreferences.
     *
     * @param activity context
     * @param key      setting_key
     * @param value    setting_value
     */
    public static void storeString(Context activity, String key,
                                   String value) {
        // MODE_PRIVATE limits the file to this app; apply() writes to disk in the background and
        // does not report failure.
        SharedPreferences setting_pref = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting_pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Method for loading data from the SharedPreferences.
     *
     * @param activity context
     * @param key      setting_key
     * @return setting_value
     */
    public static String getStoredString(Context activity, String key) {

        SharedPreferences setting_pref = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key returns "" rather than null.
        String value =
                setting_pref.getString(key, "");

        return value;

    }

    /**
     * Method for getting value from given key and cookie string.
     */
    public static String getCookieValue(String CookieString, String CookieKey) {
        // Each ';'-separated piece is parsed as its own cookie, and the first whose name equals
        // CookieKey wins.
        String[] arrayCookie = CookieString.split(";");
        String strResult = "";

        if (arrayCookie.length > 0) {
            for (int iCookie = 0; iCookie < arrayCookie.length; iCookie++) {
                try {
                    HttpCookie cookieParse = HttpCookie.parse(arrayCookie[iCookie]).get(0);

                    if (cookieParse != null && cookieParse.getName().equals(CookieKey)) {
                        return cookieParse.getValue();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return strResult;
    }

    @SuppressWarnings("deprecation")
    public static void syncCookies(Context context, List<String> cookieStrings) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            for (String cookieString : cookieStrings) {
                try {
                    // Only the part before the first ';' (the name=value pair) is stored, so
                    // attributes such as path or expiry are dropped; each cookie is set for the
                    // same fixed domain.
                    cookieManager.setCookie(".bratanor.tv", cookieString.split(";")[0]);
                } catch (Exception ignored) {
                }
            }
            // Below API 21 the legacy CookieSyncManager persists cookies; from 21 on
            // CookieManager.flush does it directly.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }
    }

    /**
     * @return int (current density dpi)
     */
    public static int getDensityDpi(Context context) {
        // Density in dots per inch from the context's resources, e.g. 320 on an xhdpi screen.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 전화걸기
     */
    public static void dialPhone(Context context, String phoneNumber) {
        // Does nothing when the context is null or the number is empty; ACTION_DIAL opens the
        // dialer with the number filled in but does not place the call.
        if (context != null && phoneNumber != null && !phoneNumber.equals("")) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    /**
     * Returns the "uid" cookie value, preferring the file written by saveCookieToFile over the
     * live cookie store; returns "" when neither has it.
     */
    public static String getUid(Context context) {
        String uid = "";
        String textFile = "";

        // The file is read only when this storage permission is granted; otherwise textFile stays
        // "" and the cookie store is used.
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TextFileReader textReader = new TextFileReader();
            textFile = textReader.readFile(context.getFilesDir() + "/incross_app_uid.txt");
        }

        DebugLog.debug("parseRaw file : " + textFile);

        if (textFile != null && !textFile.equals("")) {
            uid = getCookieValue(textFile, "uid");

            DebugLog.debug("getUID domain : " + ".bratanor.tv" + " / UID(file) : " + uid);
        } else {
            CookieSyncManager.createInstance(context);
            // The cookie store returns null when the domain has no cookies, so null and empty are
            // both checked before parsing.
            if (CookieManager.getInstance().getCookie(".bratanor.tv") != null
                    && !CookieManager.getInstance().getCookie(".bratanor.tv").equals("")) {
                uid = getCookieValue(CookieManager.getInstance().getCookie(".bratanor.tv"), "uid");
            }

            DebugLog.debug("getUID domain : " + ".bratanor.tv" + " / UID(cookie) : " + uid);
        }

        return uid;
    }

    public static boolean hasPermission(Context ctx, String permissionName) {
        Preconditions.checkNotNull(ctx);
        Preconditions.checkNotNull(permissionName);

        try {
            // Any exception from the permission check is treated as not granted.
            return ctx.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 쿠키 정보 가져오기. incross_app_uid.txt 파일이 있으면 사용한다.
     */
    @SuppressWarnings("deprecation")
    public static String getCookieString(Context context) {
        String textFile = "";

        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TextFileReader textReader = new TextFileReader();
            textFile = textReader.readFile(context.getFilesDir() + "/incross_app_uid.txt");
        }

        // A non-empty file is returned as it is; the cookie store is read only when the file gave
        // nothing.
        if (textFile != null && !textFile.equals("")) {
            DebugLog.debug("getCookie() - file");
        } else {
            DebugLog.debug("getCookie() - Cookie");

            CookieSyncManager.createInstance(context);

            String cookieString = CookieManager.getInstance().getCookie(".bratanor.tv");

            // If the store is also empty, the result stays "".
            if (cookieString != null && !cookieString.equals("")) {
                textFile = cookieString;
            }
        }

        return textFile;
    }

    /**
     * 쿠키 파일 생성하기.
     */
    @SuppressWarnings("deprecation")
    public static void saveCookieToFile(Context context) {
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CookieSyncManager.createInstance(context);

            String cookieString = CookieManager.getInstance().getCookie(".bratanor.tv");

            TextFileReader reader = new TextFileReader();

            // Writes the domain's current cookie string into the file that getUid and
            // getCookieString read first, so later reads use this copy even after the live cookies
            // change.
            if (reader.writeFile(context.getFilesDir() + "/", "incross_app_uid.txt", cookieString)) {
                DebugLog.debug("Write Cookie to File Success");
            } else {
                DebugLog.error("Write Cookie to File Fail");
            }
        }
    }

    public static void updateAnrFlag(Context context) {
        try {
            // A missing setting reads as the default 0; any value above zero turns DebugLog output
            // on.
            if (Settings.Secure.getInt(context.getContentResolver(), "anr_show_background", 0) > 0) {
                DebugLog.enabled = true;

            } else {
                DebugLog.enabled = false;
            }
        } catch (Exception e) {
            // If the setting cannot be read, logging is turned off rather than left as before.
            DebugLog.enabled = false;
        }
    }

    public static boolean hasNetworkPermission(Context context) {
        // Both INTERNET and ACCESS_NETWORK_STATE must be granted; a null context gives false
        // before hasPermission is reached.
        return context != null
                && hasPermission(context, Manifest.permission.INTERNET)
                && hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return context != null && hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getRealScreenSize(Context context) {
        Integer width = null;
        Integer height = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // API 17 and above has getRealSize; API 13 to 16 calls getRawWidth and getRawHeight by
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            } else {
                try {
                    width = (Integer) new ReflectionUtils.MethodInvoker(display, "getRawWidth").invoke();
                    height = (Integer) new ReflectionUtils.MethodInvoker(display, "getRawHeight").invoke();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // If either dimension is still null (older API or a failed reflective call), both are
        // replaced by the display metrics values so width and height always come from the same
        // source.
        if (width == null || height == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        return new Point(width, height);
    }

    /**
     * Immutable width and height pair in whatever unit the caller uses.
     */
    public static class ScreenSize {
        private int mWidth;
        private int mHeight;

        public ScreenSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
