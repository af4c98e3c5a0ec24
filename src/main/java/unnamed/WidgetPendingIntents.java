/*
 * Creates PendingIntents for home-screen widget controls. Two of them open activities: the player
 * and the widget options screen. The other eight are broadcasts to the caller's receiver class,
 * each with its own action, and seven of them carry the receiver's simple class name under the
 * className extra; the option broadcast carries none. Every PendingIntent is immutable, so whoever
 * sends it cannot fill in extra fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.playview.PlayerActivity;
import com.dorvira.alsong.widget.WidgetOptionActivity;

/**
 * Builds the widget's PendingIntents. With FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT a matching
 * existing PendingIntent gets its extras rewritten. The broadcast request codes are prev 1, play 2,
 * next 3, pause 4, repeat 6, shuffle 7, like 8 and option 0.
 */
public final class WidgetPendingIntents {
  public static final WidgetPendingIntents INSTANCE = new WidgetPendingIntents();

  public final PendingIntent getPlayerPendingIntent(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intent intent = new Intent(context, PlayerActivity.class);
    intent.putExtra("isFromAlsongHome", true);
    // NEW_TASK is needed because a widget starts the activity from outside any task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Request code 0 here does not clash with the option broadcast's 0, because activity and
    // broadcast PendingIntents are matched separately.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getActivity(...)");
    return pendingIntent;
  }

  /**
   * Calling this with a different cls yields a separate PendingIntent, since the target component
   * differs; the same cls returns the existing one with its extras rewritten.
   */
  public final PendingIntent toggleLikePendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.toggleLike");
    // getSimpleName drops the package, so a receiver class Foo in any package sends the value Foo.
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  /**
   * Same shape as the other broadcasts; only the action and the request code 3 differ.
   */
  public final PendingIntent nextPendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.next");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  public final PendingIntent optionPendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.option");
    // The option broadcast carries the action alone, with no className extra.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  /**
   * Pause and play use separate actions and codes (4 and 2), so updating one never rewrites the
   * other.
   */
  public final PendingIntent pausePendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.pause");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  public final PendingIntent playPendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.play");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  /**
   * Prev uses request code 1 with its own action; everything else matches next.
   */
  public final PendingIntent prevPendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.prev");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  /**
   * Repeat-mode change sent as a broadcast under code 6, with the sender's class name attached.
   */
  public final PendingIntent changeRepeatModePendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.changeRepeatMode");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  /**
   * Shuffle-mode change under code 7, built the same way as repeat.
   */
  public final PendingIntent changeShuffleModePendingIntent(Context context, Class cls) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(cls, "cls");
    Intent intent = new Intent(context, cls);
    intent.setAction("com.dorvira.alsong.widget.changeShuffleMode");
    intent.putExtra("com.dorvira.alsong.widget.className", cls.getSimpleName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(...)");
    return pendingIntent;
  }

  public final PendingIntent widgetOptionPendingIntent(Context context, String widgetAlphaKey, String widgetSkinKey, int widgetSize) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(widgetAlphaKey, "widgetAlphaKey");
    Intrinsics.checkNotNullParameter(widgetSkinKey, "widgetSkinKey");
    Intent intent = new Intent(context, WidgetOptionActivity.class);
    // With CLEAR_TOP and SINGLE_TOP, an existing WidgetOptionActivity at the top of the task
    // receives onNewIntent instead of a new instance being started.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("widgetAlphaKey", widgetAlphaKey);
    intent.putExtra("widgetSkinKey", widgetSkinKey);
    intent.putExtra("widgetSize", widgetSize);
    // widgetSize doubles as the request code, so each size keeps its own PendingIntent. Two calls
    // with size 2 share one, and the second call's alpha and skin keys replace the first's. Size 0
    // still differs from the player's code 0 because the target activity differs.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetSize, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getActivity(...)");
    return pendingIntent;
  }
}
