package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvira.alsong.AppTestRunner;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dorvira.alsong.lyric.SharedServers;

import stubs.InfoServer;
import stubs.StatsServer;

/**
 * Background ranking as the main screen starts it (RankingSyncManager.sync): today's ranking from
 * the info server, its date kept so the next start asks only for what changed; and a rematched
 * file sent to the info server, then logged at the stats server.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class RankingSyncManagerTest {
    /** Before the app starts: it reads the servers' base URLs once. */
    @BeforeClass
    public static void pointAtTheServers() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SharedServers.point();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    @Test
    public void startUpSyncKeepsTodaysRankingDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedServers.info().putSong(7, "Rain", "Singer", "v7", 3);

        RankingSyncManager.Companion.getInstance().sync();
        waitFor(() -> InfoServer.rankingDate().equals(Prefs.getStringPref(app, "RankingDate")));

        assertEquals(InfoServer.rankingDate(), Prefs.getStringPref(app, "RankingDate"));
    }

    @Test
    public void rematchIsSentThenLoggedAtTheStatsServer() throws Exception {
        InfoServer info = SharedServers.info();
        StatsServer stats = SharedServers.stats();
        info.putSong(7, "Rain", "Singer", "v7", 3);
        int logged = stats.logs("v1/rematch-evviren-md5-log").size();

        RankingSyncManager.Companion.getInstance().requestRematchLog(5, 7, "0123abcd");
        waitFor(() -> stats.logs("v1/rematch-evviren-md5-log").size() == logged + 1);

        assertTrue(info.rematches().contains("0123abcd -> 7"));
        assertEquals(logged + 1, stats.logs("v1/rematch-evviren-md5-log").size());
    }
}
