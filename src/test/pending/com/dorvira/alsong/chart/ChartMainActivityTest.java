package com.dorvira.alsong.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.InfoServer;

/**
 * The chart screen (the main menu's chart button) against the info server stand-in: the daily
 * ranking it holds, most listened first, with the date line of the day after the ranking date.
 * The server starts before the application, which builds the info service from the setting.
 */
@RunWith(AppTestRunner.class)
public class ChartMainActivityTest {
    private static InfoServer info;

    @BeforeClass
    public static void startInfoServer() {
        info = InfoServer.start(0);
        System.setProperty(InfoServer.URL_PROPERTY, "http://127.0.0.1:" + info.port());
    }

    @AfterClass
    public static void stopInfoServer() {
        System.clearProperty(InfoServer.URL_PROPERTY);
        info.stop();
    }

    @Test
    public void chartListsTheDailyRankingMostListenedFirst() throws Exception {
        info.putSong(11, "Rain", "Singer A", null, 3);
        info.putSong(12, "Sun", "Singer B", null, 7);

        ChartMainActivity chart = Robolectric.buildActivity(ChartMainActivity.class).setup().get();
        RecyclerView list = chart.findViewById(R.id.chart_list_recyclerview);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("TOP 1", ((TextView) first.findViewById(R.id.rank_text)).getText().toString());
        assertEquals("Sun", ((TextView) first.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Singer B", ((TextView) first.findViewById(R.id.artist_text)).getText().toString());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_date_text).getVisibility());
    }
}
