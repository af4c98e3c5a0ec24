package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.playview.PlayerActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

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
 * file sent to the info server, then logged at the stats server. Each song played (the playback
 * service) is logged at the stats server; a file played for the first time is kept (and tagged) so
 * that the sync ranks it, and the player shows its rank; the tagging's "no match" (id 0) marks the
 * rows so; a ranked file played again is searched again, and its "no match" is kept on its rows.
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

    private static String rows() {
        StringBuilder b = new StringBuilder();
        for (EvvirenItem r : LocalRealmRepository.INSTANCE.getAll()) b.append(r.getId()).append('/').append(r.getMd5()).append('/').append(r.getRanking()).append('/').append(r.isEvviren()).append(' ');
        return b.toString();
    }

    /** The row the app keeps for the file (its rank, its tagging state). */
    private static EvvirenItem row(LocalSong song) {
        String md5 = PathUtil.getFileMd5(song.getFilePath());
        return LocalRealmRepository.INSTANCE.getAll().stream().filter(r -> md5.equals(r.getMd5())).findFirst().orElse(null);
    }

    /** Another user's device tagged the file: the info server links its MD5 to the song. */
    private static void linkOnTheInfoServer(LocalSong song, int evvirenId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(InfoServer.URL_PROPERTY) + "/addEvvirenInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"md5\":\"" + PathUtil.getFileMd5(song.getFilePath()) + "\",\"evvirenID\":\"" + evvirenId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void playedSongsAreLoggedRankedAndSearchedAgain() throws Exception {
        InfoServer info = SharedServers.info();
        StatsServer stats = SharedServers.stats();
        // 15-minute songs: a short one ends and repeats while the test pauses it (the pause is lost)
        LocalSong other = PlayerScreen.song("Other", "Band", 900200);
        LocalSong hit = PlayerScreen.song("Hit", "Band", 900100);
        info.putSong(200, "Hit", "Band", "v200", 90);
        linkOnTheInfoServer(hit, 200);
        int plays = stats.logs("v1/play-log").size();

        // two songs played, each logged
        PlayerScreen.open(other, true);
        PlayerScreen.startService();
        PlayerHolder.getPlayer().play(List.of(hit), true, 0);
        PlayerScreen.waitFor(() -> stats.logs("v1/play-log").size() == plays + 2);
        assertEquals(plays + 2, stats.logs("v1/play-log").size());
        // each first played, tagged: no match, its row marked so (the play log sends its id "0")
        PlayerScreen.waitFor(() -> row(other).isEvviren() == -1 && row(hit).isEvviren() == -1);
        assertEquals(rows(), "0", row(other).getEvvirenId());
        assertEquals(-1, row(other).isEvviren());

        // the main screen's ranking sync ranks the files played
        RankingSyncManager.Companion.getInstance().sync();
        assertTrue(rows(), PlayerScreen.waitFor(() -> row(hit) != null && "1".equals(row(hit).getRanking())));

        // played again: the player shows its rank; its ranked id is searched again, the tagging
        // finds no match, which its rows keep
        PlayerActivity player = PlayerScreen.open(hit, false).get();
        TextView rank = player.findViewById(R.id.playerRankingText);
        PlayerScreen.waitFor(() -> "1".contentEquals(rank.getText()));
        assertEquals(rows(), "1", rank.getText().toString());
        assertTrue(rank.isShown());
        PlayerScreen.waitFor(() -> row(hit).isEvviren() == -1);
        Thread.sleep(500);
        assertEquals(rows(), -1, row(hit).isEvviren());
        assertEquals("0", row(hit).getEvvirenId());
    }
}
