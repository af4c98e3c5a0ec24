package com.dorvira.alsong.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppLaunch;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.InfoServer;

/**
 * The chart screen, opened by the chart button of the main screen's toolbar (the app started from
 * the launcher), against the info server stand-in: the daily ranking it holds, most listened
 * first, with the date line of the day after the ranking date; a tap on a song searches the web
 * for it.
 * The app keeps the info service of the first app in its class loader (ComponentHolder), so the
 * test runs in the shared servers' sandbox, whose settings point at the same stand-ins every time.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class ChartMainActivityTest {
    /** Before the app starts: it reads the info server's base URL once. */
    @BeforeClass
    public static void pointAtTheServers() {
        SharedServers.point();
    }

    @Test
    public void chartButtonOpensTheDailyRankingMostListenedFirst() throws Exception {
        InfoServer info = SharedServers.info();
        info.putSong(11, "Rain", "Singer A", null, 3);
        info.putSong(12, "Sun", "Singer B", null, 7);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(1);
        while (shadowOf(main).getNextStartedActivity() != null) { }

        shadowOf(main).clickMenuItem(R.id.btn_actionbar_chart);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartMainActivity.class.getName(), opened.getComponent().getClassName());
        ChartMainActivity chart = Robolectric.buildActivity(ChartMainActivity.class, opened).setup().get();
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

        // a tap on a song searches the web for it in the screen's own web view
        first.performClick();
        WebView web = (WebView) PlaySongTest.find(chart.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.youtube.com/results?search_query=Singer+B+Sun", shadowOf(web).getLastLoadedUrl());
    }

    /** The fetched page reaches the list only on the main thread, where the adapter is told of it. */
    @Test
    public void fetchedRanksReachTheListOnlyOnTheMainThread() throws Exception {
        InfoServer info = SharedServers.info();
        ChartMainActivity chart;
        // the server answers only once the screen is up
        synchronized (info) {
            info.putSong(12, "Sun", "Singer B", null, 7);
            chart = Robolectric.buildActivity(ChartMainActivity.class).setup().get();
        }
        RecyclerView list = chart.findViewById(R.id.chart_list_recyclerview);
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
