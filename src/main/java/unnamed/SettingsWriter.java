/*
 * Singleton that writes the repeat mode and then the shuffle mode into the settings of the current
 * PlayerHolder player.
 */
package unnamed;

public final class SettingsWriter {
   public static final SettingsWriter instance = new SettingsWriter();

   public final void update(int repeatMode, int shuffleMode) {
      PlayerSettings settings = PlayerHolder.player.getSettings();
      settings.setRepeatMode(repeatMode);
      settings.setShuffleMode(shuffleMode);
   }
}
