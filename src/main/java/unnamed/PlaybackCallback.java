package unnamed;

/**
 * Lifecycle-style callbacks for start, resume, pause, stop and destroy.
 */
public interface PlaybackCallback {
    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
