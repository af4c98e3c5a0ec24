package com.dorvira.alsong.utils;

import android.util.Base64;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Syntactic sugar for JNI functions.
 */
public class JniWrapper {
    private static JniWrapper instance = null;

    /** Cipher key passed to native requests */
    private String cipherKey = null;

    /** Cipher expiry time to be cached */
    private Date cipherExpiry = null;

    private JniWrapper() {

    }

    public static JniWrapper getInstance() {
        if (instance == null) {
            instance = new JniWrapper();
        }

        return instance;
    }

    static {
        try {
            System.loadLibrary("alsong-lyric");
        } catch (UnsatisfiedLinkError err) {
            System.loadLibrary("alsong-lyric.so");
        }
        try {
            System.loadLibrary("alsong-twitter");
        } catch (UnsatisfiedLinkError err) {
            System.loadLibrary("alsong-twitter.so");
        }
        try {
            System.loadLibrary("alsong-connection");
        } catch (UnsatisfiedLinkError err) {
            System.loadLibrary("alsong-connection.so");
        }
    }

    /**
     * Refresh cipher key for HTTP request
     */
    private synchronized void refreshCipher() {
        final Calendar now = Calendar.getInstance();
        final Date currentTime = now.getTime();

        if (cipherExpiry == null || cipherExpiry.compareTo(currentTime) <= 0) {
            now.add(Calendar.HOUR_OF_DAY, 1);
            final Date expiry = now.getTime();

            TimeZone tz = TimeZone.getTimeZone("Greenwich");
            DateFormat df = new SimpleDateFormat("_yyyyMMdd_HHmmss");
            df.setTimeZone(tz);
            String cipherTarget = df.format(currentTime);

            cipherExpiry = expiry;
            cipherKey = Base64.encodeToString(this.getCipher(cipherTarget), Base64.NO_WRAP);
        }
    }

    /**
     * Send a request through the native library
     *
     * @param url Request Url
     * @param userAgent User-Agent field of HTTP Header
     * @param body Request Message Body
     * @return The response body if succeeded. Or otherwise, an empty string.
     */
    public final String sendRequest(final String url, final String userAgent,  final String body) {
        String message="";
        try {
            refreshCipher();
            message = this.requestString(cipherKey, url, userAgent, body);

            Log.v("ALSONG", "message received");

            if(message == null){
                return "";
            } else {
                return message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public final String getCipherKey() {
        refreshCipher();
        return cipherKey;
    }

    public native byte[] getCipher(String target);                      // binary data of key
    public native String getUrl(int index);
    public native String getBugsApiKey();                               // API key of BUGS API
    public native String getTwitterApiKey();                         // Consumer Key of Twitter Application
    public native String getTwitterApiSecret();                      // Consumer Secret of Twitter Application
    public native String requestString(String cipher, String url, String userAgent, String body);
}
