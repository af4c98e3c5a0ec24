/*
 * Checks the roulette flow on top of CashButtonHostTest, whose server, application, userID and
 * waitFor this class uses. The test adds one game that the row shows as costing 2 tickets and that
 * pays 50, gives the user exactly 2 tickets, opens the list, clicks its first row to reach the
 * game screen and plays once. It then plays again with no tickets left and expects a new dialog
 * and no extra cash.
 */
package com.zenrovel.sdk.cashbutton.ui.roulette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;

/** The roulette: its games listed with the tickets a play takes; a play uses them and pays its cash, and the winner is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class RouletteListActivityTest extends CashButtonHostTest {
    /**
     * Measures with a spec of 0, which is UNSPECIFIED with size 0, then lays the list out at 1000
     * by 2000 so it binds rows; without a layout pass findViewHolderForAdapterPosition returns
     * null. Called on each poll so rows bound after the adapter arrives are seen too.
     */
    private static RecyclerView laidOut(View parent) {
        RecyclerView list = parent.findViewById(R.id.avt_cp_crwvl_innerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aPlayUsesTheTicketsAndPays() throws Exception {
        server.addRouletteGame("game-1", "캐시 룰렛", 2, 50);
        // Exactly the 2 tickets one play costs, so the first play takes the count to 0 and the
        // second has nothing to spend.
        server.account(userID).cashTicketCount = 2;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouletteListActivity.Companion.start(host, false, false);
        RouletteListActivity games = Robolectric.buildActivity(RouletteListActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        View list = games.findViewById(R.id.avt_cp_rla_wrap_list);
        waitFor(() -> laidOut(list).getAdapter() != null);
        // Position 0 is the only game added, so its row carries the ticket amount and the click
        // that opens its game screen.
        View row = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("티켓 2", ((TextView) row.findViewById(R.id.avt_cp_lrrl_tv_action_amount)).getText().toString());
        row.performClick();

        // The game screen is started from the list activity, so its intent is read from the list's
        // shadow rather than the application's.
        RouletteActivity game = Robolectric.buildActivity(RouletteActivity.class, shadowOf(games).getNextStartedActivity()).setup().get();
        assertEquals("캐시 룰렛", ((TextView) game.findViewById(R.id.avt_cp_ra_tv_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the button's debounce
        game.findViewById(R.id.avt_cp_ra_button_play).performClick();
        TextView result = game.findViewById(R.id.avt_cp_ra_tv_result);
        // A result beginning with "50" shows the reward; afterwards the server must hold 50 cash
        // and 0 tickets, so one play used both tickets.
        waitFor(() -> result.getText().toString().startsWith("50"));
        assertEquals(50, server.account(userID).cash);
        assertEquals(0, server.account(userID).cashTicketCount);

        // with no tickets left, the next play is refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.findViewById(R.id.avt_cp_ra_button_play).performClick();
        // The latest dialog is taken before the refused play, so the wait below can tell a newly
        // shown dialog apart from whatever dialog was already the latest.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
        // Cash stays at 50: the refused play paid nothing.
        assertEquals(50, server.account(userID).cash);
    }
}
