/*
 * Callback handed an Alsong4By3Widget5LineLyrics instance when that widget is updated.
 */
package unnamed;

import com.dorvira.alsong.widget.Alsong4By3Widget5LineLyrics;

public interface WidgetLyricsListener {
    void onWidgetUpdate(Alsong4By3Widget5LineLyrics widget);
}
