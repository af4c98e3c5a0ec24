/*
 * A singleton that logs a "repeat_click" analytics event. It refreshes the song list's repeat
 * mode, maps the stored int to RepeatType, and sends the lowercase name as repeat_type.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class RepeatClickTracker {
  public static final RepeatClickTracker INSTANCE;
  
  public final RepeatType toRepeatType(int repeatMode) {
    // 1 maps to One and 2 to All. Any other value, such as 0 or 3, maps to None.
    return (repeatMode != 1) ? ((repeatMode != 2) ? RepeatType.None : RepeatType.All) : RepeatType.One;
  }
  
  public final void logRepeatClick() {
    // Refreshed before reading the store, so the event reports the current mode.
    SongListManager.Companion.getInstance().refreshRepeatMode();
    RepeatType repeatType = toRepeatType(RepeatModeStore.INSTANCE.getRepeatMode());
    String repeatTypeName;
    switch (repeatType) {
      case One:
        repeatTypeName = "one";
        break;
      case All:
        repeatTypeName = "all";
        break;
      case None:
        repeatTypeName = "none";
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    Analytics.INSTANCE.logEvent("repeat_click", MapsKt.mapOf(TuplesKt.to("repeat_type", repeatTypeName)));
  }
  
  static {
    RepeatClickTracker repeatClickTracker = new RepeatClickTracker();
    INSTANCE = repeatClickTracker;
  }
}
