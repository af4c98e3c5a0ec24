package com.dorvira.alsong.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /**
     * Opened at rank 31 (the chart's start rank, a page of ranks 31 to 61), a pull from the top puts
     * ranks 1 to 30 before the rows it holds and keeps them. In a sandbox of its own: its songs stay
     * on that sandbox's info server.
     */
    @Test
    @Config(instrumentedPackages = "stubs.chartpages")
    public void pullFromRank31KeepsTheLoadedRows() throws Exception {
        InfoServer info = SharedServers.info();
        for (int rank = 1; rank <= 100; rank++) info.putSong(100 + rank, "Song " + rank, "Singer", null, 1000 - rank);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChartMainActivity.class).putExtra("chartStartRankIndex", 31);
        ChartMainActivity chart = Robolectric.buildActivity(ChartMainActivity.class, open).setup().get();
        RecyclerView list = chart.findViewById(R.id.chart_list_recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        int[] fewestRows = {Integer.MAX_VALUE};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fewestRows[0] = Math.min(fewestRows[0], list.getAdapter().getItemCount());
            }
        });

        pullDown(chart.findViewById(R.id.swipe_refresh_layout));
        // the spinner's settling animation runs as the screen is drawn; the refresh starts at its end
        drawFrames(chart.getWindow().getDecorView());
        idleUntil(() -> list.getAdapter().getItemCount() == 61);
        assertEquals(61, fewestRows[0]);
        list.scrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("TOP 31", ((TextView) row.findViewById(R.id.rank_text)).getText().toString());
    }

    /** A finger drawn down the screen from near its top. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, 900, 0));
    }

    /** Draws the screen as the display does, a frame each 100 ms, each stamped with its time. */
    private static void drawFrames(View screen) throws ReflectiveOperationException {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(screen);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
