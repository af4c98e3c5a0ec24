package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvira.alsong.AppTestRunner;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.InfoServer;
import stubs.StatsServer;

/**
 * Background ranking as the main screen starts it (RankingSyncManager.sync): today's ranking from
 * the info server, its date kept so the next start asks only for what changed; and a rematched
 * file sent to the info server, then logged at the stats server.
 */
@RunWith(AppTestRunner.class)
public class RankingSyncManagerTest {
    private static InfoServer info;
    private static StatsServer stats;

    /** Before the app starts: its injected graph reads the servers' base URLs once. */
    @BeforeClass
    public static void startServers() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        info = InfoServer.start(0);
        System.setProperty(InfoServer.URL_PROPERTY, "http://127.0.0.1:" + info.port());
        stats = StatsServer.start(0);
        System.setProperty(StatsServer.URL_PROPERTY, "http://127.0.0.1:" + stats.port());
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty(InfoServer.URL_PROPERTY);
        System.clearProperty(StatsServer.URL_PROPERTY);
        info.stop();
        stats.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    @Test
    public void startUpSyncKeepsTodaysRankingDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        info.putSong(7, "Rain", "Singer", "v7", 3);

        RankingSyncManager.Companion.getInstance().sync();
        waitFor(() -> InfoServer.rankingDate().equals(Prefs.getStringPref(app, "RankingDate")));

        assertEquals(InfoServer.rankingDate(), Prefs.getStringPref(app, "RankingDate"));
    }

    @Test
    public void rematchIsSentThenLoggedAtTheStatsServer() throws Exception {
        info.putSong(7, "Rain", "Singer", "v7", 3);

        RankingSyncManager.Companion.getInstance().requestRematchLog(5, 7, "0123abcd");
        waitFor(() -> stats.logs("v1/rematch-evviren-md5-log").size() == 1);

        assertEquals(List.of("0123abcd -> 7"), info.rematches());
        List<String> logs = stats.logs("v1/rematch-evviren-md5-log");
        assertEquals(1, logs.size());
    }
}
