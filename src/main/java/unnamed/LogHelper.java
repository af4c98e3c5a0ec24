package unnamed;

import android.util.Log;

public abstract class LogHelper {
    public static boolean enabled = false;
    public static String htmlBuffer = "";
    public static boolean jsEnabled = false;
    public static int lineCount = 0;
    public static boolean bufferEnabled = false;

    /**
     * Chooses a colour from the level tag, and unknown tags get E57733. Lines are numbered from 1,
     * so the third line starts with "3. ".
     */
    public static void appendToBuffer(String str, String str2) {
        String str3;
        if (bufferEnabled) {
            if ("e".equals(str2)) {
                str3 = "CD0000";
            } else if ("d".equals(str2)) {
                str3 = "EF8B47";
            } else if ("i".equals(str2)) {
                str3 = "aaaaaa";
            } else if ("v".equals(str2)) {
                str3 = "dcdcdc";
            } else if ("w".equals(str2)) {
                str3 = "E17878";
            } else if ("devLog".equals(str2)) {
                str3 = "DA70D6";
            } else {
                str3 = "javascriptLog".equals(str2) ? "46D2D2" : "E57733";
            }
            lineCount++;
            // The buffer has no size limit. Only clearBuffer empties it and resets the numbering.
            htmlBuffer += "<font color='#FFFFFF'>" + lineCount + ". </font><font color='#" + str3 + "'>" + str + "</font><br>";
        }
    }

    public static void clearBuffer() {
        lineCount = 0;
        htmlBuffer = "";
    }

    public static final void debug(String str) {
        if (enabled) {
            Log.d("MZ_", str);
            appendToBuffer(str, "d");
        }
    }

    public static final void error(String str) {
        if (enabled) {
            Log.e("MZ_", str);
            appendToBuffer(str, "e");
        }
    }

    public static final void logJavascript(String str) {
        // Needs both enabled and jsEnabled to be set.
        if (enabled && jsEnabled) {
            Log.d("MZ_", "MANJS LOG : " + str);
            appendToBuffer(str, "javascriptLog");
        }
    }

    public static final void verbose(String str) {
        if (enabled) {
            Log.v("MZ_", str);
        }
    }

    public static final void warn(String str) {
        if (enabled) {
            Log.w("MZ_", str);
            appendToBuffer(str, "w");
        }
    }
}
