/*
 * Writes log messages to Android Log under the tag MZ_ when enabled is true. Messages can also be
 * mirrored into an HTML string for display: appendToBuffer adds a numbered, coloured line to
 * htmlBuffer only while bufferEnabled is true, and clearBuffer resets both the text and the
 * numbering.
 */
package unnamed;

import android.util.Log;

public abstract class LogHelper {
    public static boolean enabled = false;
    public static String htmlBuffer = "";
    public static boolean jsEnabled = false;
    public static int lineCount = 0;
    public static boolean bufferEnabled = false;

    public static void appendToBuffer(String message, String level) {
        String color;
        // The level picks a hex colour, and unknown levels get E57733. For example, the third line
        // "x" at level e becomes <font color='#FFFFFF'>3. </font><font
        // color='#CD0000'>x</font><br>.
        if (bufferEnabled) {
            if ("e".equals(level)) {
                color = "CD0000";
            } else if ("d".equals(level)) {
                color = "EF8B47";
            } else if ("i".equals(level)) {
                color = "aaaaaa";
            } else if ("v".equals(level)) {
                color = "dcdcdc";
            } else if ("w".equals(level)) {
                color = "E17878";
            } else if ("devLog".equals(level)) {
                color = "DA70D6";
            } else {
                color = "javascriptLog".equals(level) ? "46D2D2" : "E57733";
            }
            lineCount++;
            // Each call rebuilds the whole string, and the buffer keeps growing until clearBuffer.
            htmlBuffer += "<font color='#FFFFFF'>" + lineCount + ". </font><font color='#" + color + "'>" + message + "</font><br>";
        }
    }

    public static void clearBuffer() {
        lineCount = 0;
        htmlBuffer = "";
    }

    public static final void debug(String message) {
        if (enabled) {
            Log.d("MZ_", message);
            appendToBuffer(message, "d");
        }
    }

    public static final void error(String message) {
        if (enabled) {
            Log.e("MZ_", message);
            appendToBuffer(message, "e");
        }
    }

    public static final void logJavascript(String message) {
        if (enabled && jsEnabled) {
            // Logcat gets the MANJS LOG prefix, but the buffer receives the bare message.
            Log.d("MZ_", "MANJS LOG : " + message);
            appendToBuffer(message, "javascriptLog");
        }
    }

    public static final void verbose(String message) {
        if (enabled) {
            // Verbose messages go to Logcat only, never to the buffer.
            Log.v("MZ_", message);
        }
    }

    public static final void warn(String message) {
        if (enabled) {
            Log.w("MZ_", message);
            appendToBuffer(message, "w");
        }
    }
}
