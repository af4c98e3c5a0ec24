/*
 * Base widget receiver that turns widget broadcast actions into player commands and analytics
 * events. onReceive passes any action that starts with the widget prefix to handleAction, then
 * still runs AppWidgetProvider's default handling. handleAction maps each known action string to
 * one call. The option action sends a PendingIntent built from the subclass's key, source and
 * layout code. Subclasses supply those three values, and the layout code also picks the size label
 * logged for play clicks.
 */
package unnamed;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public abstract class AlsongWidgetProvider extends AppWidgetProvider {

    public abstract String getWidgetKey();
    public abstract int getLayoutCode();
    public abstract String getWidgetSource();

    /**
     * Maps the layout code to a size label for the play-click event, so 423 gives "4x2"; any code
     * other than 21, 41, 423 or 435 logs nothing.
     */
    public final void logPlayClick() {
        int layoutCode = getLayoutCode();
        String size;
        switch (layoutCode) {
            case 21: {
                size = "2x1";
                break;
            }
            
            case 41: {
                size = "4x1";
                break;
            }
            case 423: {
                size = "4x2";
                break;
            }
            case 435: {
                size = "4x3";
                break;
            }
            default: {
                return;
            }
        }
        
        Analytics.INSTANCE.logEvent("widget_play_click", MapsKt.mapOf(TuplesKt.to("size", size)));
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The prefix match is case-sensitive because ignoreCase is false; a null action is
        // skipped.
        if (action != null && StringsKt.startsWith(action, "com.dorvira.alsong.widget", false)) {
            handleAction(context, action);
        }

        // This runs for every intent, widget actions included, so update and delete broadcasts
        // still reach AppWidgetProvider's handlers.
        super.onReceive(context, intent);
    }

    public final void handleAction(Context context, String actionName) {
        try {
            Bundle options;
            switch (actionName) {

                case "com.dorvira.alsong.widget.play":
                    PlayerHolder.getPlayer().resume();
                    logPlayClick();
                    return;

                case "com.dorvira.alsong.widget.pause":
                    MainPlaybackController.pausePlayback();
                    return;

                case "com.dorvira.alsong.widget.next":
                    Navigator.next();
                    return;

                case "com.dorvira.alsong.widget.prev":
                    Navigator.previous();
                    return;

                case "com.dorvira.alsong.widget.toggleLike":
                    LikeToggler.INSTANCE.toggle();
                    return;

                case "com.dorvira.alsong.widget.changeShuffleMode":
                    ShuffleClickTracker.INSTANCE.onShuffleClick();
                    return;

                case "com.dorvira.alsong.widget.changeRepeatMode":
                    RepeatClickTracker.INSTANCE.logRepeatClick();
                    return;

                case "com.dorvira.alsong.widget.option":
                    // From API 34 the sender must explicitly allow background activity starts;
                    // older versions send no options bundle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ActivityOptions ops = ActivityOptions.makeBasic();
                        ops.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
                        options = ops.toBundle();
                    } else {
                        options = null;
                    }

                    PendingIntent pIntent = WidgetPendingIntents.INSTANCE.widgetOptionPendingIntent(context, getWidgetKey(),
                            getWidgetSource(), getLayoutCode());
                    // The layout code is also passed as the code argument to send().
                    pIntent.send(context, getLayoutCode(), null, null,
                            null, null, options);
                    return;

                // Prefixed actions not listed above are ignored.
                default:
                    return;
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }

}
