/*
 * Keeps a random per-install ID in a file under the app's files directory, and keeps ad-call
 * timing plus two init strings in the "AdManData" SharedPreferences. getInstallationId creates the
 * ID once and caches it. saveInitInfo writes "did" and "sid", which getDid and getSid read back.
 * setAdCallNextTime stores, on a background thread, the earliest time the next call for an ad may
 * run. checkAdCall reads that time on another thread and posts message 1 (go) or 0 (stop) to a
 * Handler. Both time methods key the entry with getAdId, so they must agree on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.mmc.man.data.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.UUID;

public class AdCallStore {

    /**
     * Process-wide cache of the ID. It is null until the first successful getInstallationId, and
     * shared by all instances.
     */
    public static String installationId;

    /**
     * Synchronized so that concurrent first calls cannot both create the file. Later calls return
     * the cached value without touching disk. If reading or writing fails, the cache stays null
     * and the call throws RuntimeException, so the next call tries again.
     */
    public static synchronized String getInstallationId(Context context) {
        LogHelper.debug("context.getFilesDir()     "+context.getFilesDir());
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The file is only written when absent, which keeps the same ID across restarts.
                if (!installation.exists()){
                    writeInstallationFile(installation);
                }
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * Sizes the buffer from the file length, reads it all, and decodes it with the platform
     * default charset. The finally block closes the file even when the read fails.
     */
    public static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes);
        } finally {
            f.close();
        }
    }

    /**
     * Writes a fresh random UUID string. If the write fails, the partial file is deleted before
     * rethrowing, so a later getInstallationId writes a new ID instead of reading a truncated one.
     */
    public static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            installation.delete();
            throw e;
        }
    }

    /**
     * commit() writes synchronously. If the preferences or the editor is null, nothing is stored.
     */
    public static synchronized void saveInitInfo(Context context, String did, String sid){
        SharedPreferences pref = context.getSharedPreferences("AdManData", 0);
        if(pref != null){
            SharedPreferences.Editor editor = pref.edit();
            if(editor != null){
                editor.putString("did", did);
                editor.putString("sid", sid);
                editor.commit();
            }
        }
    }

    /**
     * With both inputs present, the decision runs on a new thread. Example: stored time 1000 ms
     * and now 1500 sends 1; now 900 sends 0. When no time is stored, getAdCallNextTime returns 0,
     * so any current time sends 1.
     */
    public void checkAdCall(final Context c, final AdData adData, final Handler handler){
        if(c != null && adData != null){
            new Thread(new Runnable() {

                @Override
                public void run() {
                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    long checkTime = getAdCallNextTime(c, adData);

                    LogHelper.debug("checkAdCall id : "+getAdId(adData));
                    LogHelper.debug("checkAdCall currentTime : "+currentTime);
                    LogHelper.debug("checkAdCall checkTime : "+checkTime);

                    if(currentTime >= checkTime){
                        LogHelper.debug("checkAdCall go");
                        handler.sendEmptyMessage(1);
                    }else{
                        LogHelper.debug("checkAdCall stop");
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }else{
            // A null context or a null adData falls through to "go". The message is sent at once
            // on the caller's thread.
            LogHelper.debug("c is null & adData is null but checkAdCall go");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns "" when the preferences are null, when the key is absent, or when any exception is
     * thrown.
     */
    public String getDid(Context context){
        try {
            SharedPreferences pref = context.getSharedPreferences("AdManData", 0);
            if(pref != null){
                LogHelper.debug("getInitInfo : did");
                return pref.getString("did", "");
            }else{
                return "";
            }
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.getInitInfo : "+ Log.getStackTraceString(e));
            return "";
        }
    }

    public String getSid(Context context){
        try {
            SharedPreferences pref = context.getSharedPreferences("AdManData", 0);
            if(pref != null){
                LogHelper.debug("getInitInfo : sid");
                return pref.getString("sid", "");
            }else{
                return "";
            }
        } catch (Exception e) {
            LogHelper.error("AdInitInfoSharedManager.getInitInfo : "+ Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Returns 0 for an ad with no stored entry, so checkAdCall treats it as due.
     */
    public Long getAdCallNextTime(Context context, AdData adData){
        SharedPreferences pref = context.getSharedPreferences("AdManData", 0);
        if(pref != null){
            String id = getAdId(adData);
            LogHelper.debug("getAdCallNextTime id : "+id);

            long nextTime = pref.getLong(id, 0);
            LogHelper.debug("getAdCallNextTime nextTime : "+nextTime);

            return nextTime;
        }else{
            return (long) 0;
        }
    }

    /**
     * Runs on its own thread. It reads a limit in seconds from the scheduler's initInfo value. A
     * null, empty or non-numeric value leaves the limit at 0, so the stored time is now and the
     * next check passes at once.
     */
    public void setAdCallNextTime(final Context context, final AdData adData){
        new Thread(new Runnable() {

            @Override
            public void run() {
                InitInfoScheduler scheduler = new InitInfoScheduler();
                scheduler.setup(context, adData);
                scheduler.loadInitInfoFromPrefs();

                long limitTime = 0;

                try{
                    if(scheduler.initInfo != null && scheduler.initInfo.getValue() != null && !"".equals(scheduler.initInfo.getValue())) {
                        limitTime = Long.parseLong(scheduler.initInfo.getValue());
                    }
                }catch(Exception e){
                    LogHelper.error("AdSharedManager setAdCallNextTime: "+Log.getStackTraceString(e));
                }

                SharedPreferences pref = context.getSharedPreferences("AdManData", 0);
                if(pref != null){
                    SharedPreferences.Editor editor = pref.edit();

                    if(editor != null){
                        // Converts seconds to milliseconds. Example: a value of "30" at now =
                        // 1,000,000 ms stores 1,030,000.
                        long next = Calendar.getInstance().getTimeInMillis() + (limitTime *1000);
                        String id = getAdId(adData);

                        LogHelper.debug("setAdCallTime id : "+id);
                        LogHelper.debug("setAdCallTime nextTime: "+next);

                        editor.putLong(id, next);
                        editor.commit();
                    }
                }
            }
        }).start();

    }

    /**
     * Builds the key by combining adData.y(), w() and C() with + and converting the result with
     * String.valueOf.
     */
    public String getAdId(AdData adData){
        return String.valueOf(adData.y() + adData.w() + adData.C());
    }

}
