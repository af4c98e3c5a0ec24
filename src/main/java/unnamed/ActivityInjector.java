package unnamed;

import com.dorvira.alsong.lyricedit.LyricEditActivity;

/**
 * Generated Hilt entry point of LyricEditActivity; the activity component implements it.
 */
public interface ActivityInjector {
    void injectLyricEditActivity(LyricEditActivity activity);
}
