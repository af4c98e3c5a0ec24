/*
 * Reacts to audio focus changes from AudioManager by turning each focus code into three flags
 * (gained, shouldPause, duck) and passing them to handleFocusChange while enabled is true. A loss
 * during playback either ducks the volume to 0.1 or pauses playback and records when. A later gain
 * restores the volume and resumes if that pause was recent. pendingResume, pausedAtMillis and
 * focusGained carry the state from a loss to the gain that follows it.
 */
package unnamed

import android.media.AudioManager
import android.os.Build

internal class AudioFocusHandler : AudioManager.OnAudioFocusChangeListener {

    var enabled = true

    /**
     * Set when a loss paused playback that a later gain should resume; cleared after every gain
     * and after any non-resumable loss.
     */
    var pendingResume = false
    private var pausedAtMillis = 0L
    var focusGained = false

    private fun handleFocusChange(gained: Boolean, shouldPause: Boolean, duck: Boolean) {
        if (gained) {
            focusGained = true
            VolumeHelper.setVolume(if (duck) 0.1f else 1.0f)
            // Resume only if the pause was at most 300000 ms ago: a pause 200 s earlier resumes,
            // but one 400 s earlier does not.
            if (pendingResume && (System.currentTimeMillis() - pausedAtMillis <= 300000L)) {
                // On these devices the resume is posted 1300 ms later, and resumeIfStillAway
                // checks again whether focus is still held at that point.
                if (Build.MANUFACTURER.contains("samsung")) {
                    HandlerScheduler.instance.postDelayed(1300L) {
                        resumeIfStillAway()
                    }
                } else {
                    AudioPauseHelper.resume()
                }
            }
            pendingResume = false
            return
        }

        focusGained = false
        if (PlayerHolder.getInstance().isPlaying) {
            // Ducking only lowers the volume, so playback and pendingResume are left as they were.
            if (duck) {
                VolumeHelper.setVolume(0.1f)
                return
            }

            AudioSessionHelper.pausePlayback()

            // Unknown focus codes reach here as a loss with shouldPause false, so playback pauses
            // and no later resume is armed.
            if (shouldPause) {
                pendingResume = true
                pausedAtMillis = System.currentTimeMillis()
            } else {
                pendingResume = false
            }
        } else {
            pendingResume = false
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        val duck: Boolean
        val shouldPause: Boolean
        val gained: Boolean

        // this effectively just resolves focusChange into something readable
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                duck = false
                shouldPause = false
                gained = true
            }

            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                duck = false
                shouldPause = true
                gained = true
            }

            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                duck = true
                shouldPause = true
                gained = true
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                duck = false
                shouldPause = true
                gained = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                duck = false
                shouldPause = true
                gained = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                duck = true
                shouldPause = true
                gained = false
            }

            else -> {
                shouldPause = false
                duck = false
                gained = false
            }
        }
        // While disabled, focus changes are ignored entirely, and focusGained is not updated
        // either.
        if (enabled) {
            handleFocusChange(gained, shouldPause, duck)
        }
    }

    /**
     * Runs after the delayed post. If focus was lost again in the meantime, it re-arms
     * pendingResume with a fresh timestamp so the next gain resumes; otherwise it resumes now.
     */
    private fun resumeIfStillAway() {
        if (!focusGained) {
            pendingResume = true
            pausedAtMillis = System.currentTimeMillis()
        } else {
            AudioPauseHelper.resume()
        }
    }
}
