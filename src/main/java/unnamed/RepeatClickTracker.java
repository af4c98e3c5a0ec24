package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class RepeatClickTracker {
  public static final RepeatClickTracker INSTANCE;
  
  public final RepeatType toRepeatType(int paramInt) {
    // 1 maps to One and 2 maps to All. Any other value, including 0 and negatives, maps to None.
    return (paramInt != 1) ? ((paramInt != 2) ? RepeatType.None : RepeatType.All) : RepeatType.One;
  }
  
  public final void logRepeatClick() {
    // The mode is toggled before it is read, so the logged repeat_type is the mode after the
    // click.
    SongListManager.Companion.getInstance().refreshRepeatMode();
    RepeatType repeatType = toRepeatType(RepeatModeStore.INSTANCE.getRepeatMode());
    String str;
    switch (repeatType) {
      case One:
        str = "one";
        break;
      case All:
        str = "all";
        break;
      case None:
        str = "none";
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    Analytics.INSTANCE.logEvent("repeat_click", MapsKt.mapOf(TuplesKt.to("repeat_type", str)));
  }
  
  static {
    RepeatClickTracker repeatClickTracker = new RepeatClickTracker();
    INSTANCE = repeatClickTracker;
  }
}
