/*
 * Runs the host-facing ExternalConfigure calls on top of CashButtonHostTest, so each test starts
 * with a running server, an initialized SDK and a user. The notices test opens the list from a
 * plain host activity, checks the order of the rows, and opens one notice. The campaign test posts
 * a referrer once and checks that a second post leaves it unchanged without any failure. The
 * invitation test checks that an unknown inviter ends in the failure callback. The server's
 * account record is read directly to confirm what reached the server.
 */
package com.zenrovel.sdk.cashbutton.core.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity;
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;

/** The host's hooks (ExternalConfigure): the notices screen, the install campaign and the invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class ExternalConfigureTest extends CashButtonHostTest {

    @Test
    public void landingNoticeListsTheNoticesAndOpensOne() throws Exception {
        // Two notices with different dates are expected to be listed newest first, so n2, which
        // carries the later date, should come first.
        server.putNotice("n1", "점검 안내", "<b>새벽 2시</b> 점검", "2026-12-01");
        server.putNotice("n2", "이벤트", "출석 이벤트", "2026-12-10");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host hands over its own activity; the call starts the notice list from it.
        ExternalConfigure.landingNotice(host);
        Intent listIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), listIntent.getComponent().getClassName());

        // The list is built from the intent ExternalConfigure started, so it loads as it would for
        // the host.
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.avt_cp_nla_rv_notices);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Laying out gives the list its rows, so view holders at positions 0 and 1 exist.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder newest = rows.findViewHolderForAdapterPosition(0);
        assertEquals("이벤트", ((TextView) newest.itemView.findViewById(R.id.avt_cp_lrn_tv_title)).getText().toString());
        // Position 1 holds n1, which the view screen below then shows.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent viewIntent = shadowOf(application).getNextStartedActivity();
        NoticeViewActivity view = Robolectric.buildActivity(NoticeViewActivity.class, viewIntent).setup().get();
        TextView content = view.findViewById(R.id.avt_cp_nva_tv_content);
        // The content's bold tags are rendered as styling, so the plain text carries no markup.
        waitFor(() -> content.getText().toString().equals("새벽 2시 점검"));
        assertEquals("점검 안내", ((TextView) view.findViewById(R.id.avt_cp_nva_tv_title)).getText().toString());
    }

    @Test
    public void campaignIsPostedOnlyWhileTheServerLacksIt() throws Exception {
        List<String> failures = new ArrayList<>();
        boolean[] posted = new boolean[1];
        // Two Kotlin callbacks: the first marks a posted campaign, and the second collects failure
        // messages.
        ExternalConfigure.requestCampaign(new JSONObject().put("utm_source", "ad"), message -> {
            posted[0] = true;
            return kotlin.Unit.INSTANCE;
        }, message -> {
            failures.add(message);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> posted[0]);
        // The server stores the JSON object's string form as the user's referrer.
        assertEquals("{\"utm_source\":\"ad\"}", server.account(userID).referrer);

        // Reset so the second request's outcome is not mixed with the first's.
        posted[0] = false;
        ExternalConfigure.requestCampaign(new JSONObject().put("utm_source", "other"), message -> {
            posted[0] = true;
            return kotlin.Unit.INSTANCE;
        }, message -> {
            failures.add(message);
            return kotlin.Unit.INSTANCE;
        });
        // A fixed 300 ms pause is used instead of waitFor, because the expected outcome is that
        // nothing changes, and there is no event to wait for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"utm_source\":\"ad\"}", server.account(userID).referrer);
        // A user who already holds a referrer keeps it, and this is not reported as a failure.
        assertTrue(failures.isEmpty());
    }

    @Test
    public void invitingByAnUnknownUserFails() throws Exception {
        // result[0] is set by the success callback and result[1] by the failure callback.
        boolean[] result = new boolean[2];
        ExternalConfigure.requestInviting("host-app", "nobody", () -> {
            result[0] = true;
            return kotlin.Unit.INSTANCE;
        }, () -> {
            result[1] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Either outcome ends the wait, so a wrong success is caught by the assertion after it
        // rather than by a timeout.
        waitFor(() -> result[0] || result[1]);
        assertTrue(result[1]);
        // No inviter is recorded on the server for this user.
        assertNull(server.account(userID).invitedBy);
    }
}
