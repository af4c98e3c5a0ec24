/*
 * Opens the FAQ screen after setting up the host app's meta-data and initializing the SDK, and
 * checks its list. The list is read straight from the adapter for its count. It is then laid out
 * so a row's views exist, and a row's answer toggles from hidden to shown on a tap.
 */
package com.zenrovel.sdk.cashbutton.ui.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import android.content.pm.PackageInfo;
import android.os.Bundle;

/** The FAQ: the questions the SDK ships in assets/faq.json; a tap shows the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class FaqActivityTest {
    @Test
    public void listsTheShippedQuestionsAndOpensAnAnswer() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        // The initializer below reads these app id, secret and market keys from the package's
        // meta-data.
        info.applicationInfo.metaData = meta;
        CashButtonConfig.initializer(application);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaqActivity.Companion.start(host);
        Intent intent = shadowOf(application).getNextStartedActivity();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        // Runs the work the screen posted while starting, so the adapter is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = faq.findViewById(R.id.avt_cp_crwvl_innerList);
        // Four questions are expected, as many as the shipped FAQ holds.
        assertEquals(4, list.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no rows, and the holder lookup below
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the second question, the one whose title is checked.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("코인은 무엇인가요?", ((TextView) row.findViewById(R.id.avt_cp_lrfcl_tv_title)).getText().toString());
        TextView answer = row.findViewById(R.id.avt_cp_lrfcl_tv_content);
        // Answers start collapsed; tapping the row's action area is what expands them.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.avt_cp_lrfcl_ly_action).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
    }
}
