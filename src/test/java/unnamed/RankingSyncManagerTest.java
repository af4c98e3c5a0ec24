package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.lyric.SharedServers;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.InfoServer;
import stubs.StatsServer;
import sun.misc.Unsafe;

/**
 * Background ranking as the main screen starts it (RankingSyncManager.sync): today's ranking from
 * the info server, its date kept so the next start asks only for what changed; and a rematched
 * file sent to the info server, then logged at the stats server.
 */
@RunWith(AppTestRunner.class)
public class RankingSyncManagerTest {
    /** Before the app starts: it reads the servers' base URLs once. */
    @BeforeClass
    public static void pointAtTheServers() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SharedServers.point();
    }

    /**
     * As in a new process: ComponentHolder keeps the services of the first app this JVM started
     * (its static final field), so this test's app's services (on the stand-ins) are put in. The
     * test stays in the common sandbox: the tagging library's JNI stand-in loads in one class
     * loader only.
     */
    @Before
    public void useThisAppsServices() throws Exception {
        Field field = ComponentHolder.class.getDeclaredField("component");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field),
                AlsongAndroid.getInstance().getManualDependencyProvider());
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
