/*
 * Callback contract for handing an AudioEffectActivity to an implementer.
 */
package unnamed;

import com.dorvira.alsong.equalizer.AudioEffectActivity;

public interface AudioEffectListener {
    void attachActivity(AudioEffectActivity activity);
}
