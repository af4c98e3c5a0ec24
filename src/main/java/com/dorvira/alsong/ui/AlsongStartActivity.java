/*
 * Start screen that launches a new LoadSongsTask on the application's executor each time it
 * resumes. refreshLibrary syncs the media index and the music library with MediaStore's music
 * paths once a finished media scan has set the updated flag. The library and preferences are
 * fetched in onCreate and reused. onDestroy cancels the task and cuts its link to this activity.
 * Back presses are swallowed, and starts and stops are reported to the application.
 */
package com.dorvira.alsong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.database.MediaIndexer;
import unnamed.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Start screen of the application. Loads the songs in the background on resume.
 */
public class AlsongStartActivity extends Activity {

    private Dialog progressDialog = null;
    SharedPreferences preferences = null;
    MusicLibrary library = null;
    private LoadSongsTask loadTask = null;
    boolean started = true;

    /**
     * Creates a set containing all audio data paths defined in its external primary storage.
     *
     * @return
     *         the set of the paths of audio data. otherwise {@code null}.
     */
    private Set queryAudioPaths() {
        ContentResolver resolver = getContentResolver();
        if (resolver != null) {
            Set paths = new HashSet();
            Cursor cursor = resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.AudioColumns.DATA },
                    MediaStore.Audio.AudioColumns.IS_MUSIC + " = 1",
                    null, null);
            if (cursor != null) {
                try {
                    // An empty result falls through to return null, not an empty set, so
                    // refreshLibrary treats "no music" the same as a failed query and returns
                    // false.
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Column 0 is the DATA path; the set drops duplicate paths.
                            paths.add(cursor.getString(0));
                        }
                        return paths;
                    }
                } finally {
                    // finally closes the cursor even when the method returns from inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Passes the current audio paths to the media index and the library
     * when the media data has been updated and the external storage is mounted.
     *
     * @return
     *         a boolean whether library has been refreshed successfully or not.
     */
    public synchronized boolean refreshLibrary() {
        // synchronized on the activity, so overlapping calls run one at a time; the updated flag
        // is only read here, never cleared, so every call made while it stays true refreshes
        // again.
        SharedPreferences pref = preferences;
        boolean updated = pref.getBoolean("AlsongDataUpdated", false);
        // Both conditions must hold: the paths come from the external content URI, and the flag is
        // set only after MediaScannerReceiver sees a finished scan (default false).
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && updated) {
            Set paths = queryAudioPaths();
            if (paths != null) {
                // The index is updated before the library, both from the same path set.
                MediaIndexer.getInstance(this).update(paths);
                library.update(paths);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        // Status bar colouring needs Lollipop APIs; older releases keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }

        if (library == null) {
            // Uses the application context rather than this activity.
            library = MusicLibrary.getInstance(getApplicationContext());
        }

        if (preferences == null) {
            preferences = ViewUtils.getPreferences(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancels with interruption allowed, then swaps in an empty weak reference so the task
            // finds no activity if it still completes.
            loadTask.cancel(true);
            loadTask.activityRef = new WeakReference<AlsongStartActivity>(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // dismiss can throw once the window is gone; any exception is logged, and the field is
        // cleared either way.
        try{
            if(progressDialog!= null && progressDialog.isShowing()){
                progressDialog.dismiss();
                progressDialog=null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A new task is created on every resume, replacing the previous reference without
        // cancelling the old task.
        loadTask = new LoadSongsTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On Honeycomb and later the task runs on the application's shared executor with a
            // single false argument.
            loadTask.executeOnExecutor(
                    ((AlsongAndroid)getApplicationContext()).getExecutor(),
                    new Boolean[] { false }
                    );
        } else {
            // Pre-Honeycomb releases use the default execute and pass an empty array, so the task
            // receives no Boolean.
            loadTask.execute(new Boolean[0]);
        }
    }

    /**
     * The empty body disables back navigation on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same start/stop pairing as AlsongActivity, but without analytics reporting.
        AlsongAndroid application = (AlsongAndroid)this.getApplicationContext();
        application.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AlsongAndroid application = (AlsongAndroid)this.getApplicationContext();
        application.activityStopped();
    }
}
