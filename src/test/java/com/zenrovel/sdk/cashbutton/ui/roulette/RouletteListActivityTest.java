package com.zenrovel.sdk.cashbutton.ui.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.CashButtonServer;

/** The roulette: its games listed with the tickets a play takes; a play uses them and pays its cash, and the winner is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class RouletteListActivityTest {
    private CashButtonServer server;
    private Application application;
    private String userID;

    @Before
    public void setUp() throws Exception {
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
        CashButtonConfig.initializer(application);
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> started[0]);
        userID = PrefRepository.Account.INSTANCE.getUserID();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView laidOut(View parent) {
        RecyclerView list = parent.findViewById(R.id.avt_cp_crwvl_innerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aPlayUsesTheTicketsAndPays() throws Exception {
        server.addRouletteGame("game-1", "캐시 룰렛", 2, 50);
        server.account(userID).cashTicketCount = 2;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouletteListActivity.Companion.start(host, false, false);
        RouletteListActivity games = Robolectric.buildActivity(RouletteListActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        View list = games.findViewById(R.id.avt_cp_rla_wrap_list);
        waitFor(() -> laidOut(list).getAdapter() != null);
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("티켓 2", ((TextView) row.findViewById(R.id.avt_cp_lrrl_tv_action_amount)).getText().toString());
        row.performClick();

        RouletteActivity game = Robolectric.buildActivity(RouletteActivity.class, shadowOf(games).getNextStartedActivity()).setup().get();
        assertEquals("캐시 룰렛", ((TextView) game.findViewById(R.id.avt_cp_ra_tv_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the button's debounce
        game.findViewById(R.id.avt_cp_ra_button_play).performClick();
        TextView result = game.findViewById(R.id.avt_cp_ra_tv_result);
        waitFor(() -> result.getText().toString().startsWith("50"));
        assertEquals(50, server.account(userID).cash);
        assertEquals(0, server.account(userID).cashTicketCount);

        // with no tickets left, the next play is refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.findViewById(R.id.avt_cp_ra_button_play).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(50, server.account(userID).cash);
    }
}
