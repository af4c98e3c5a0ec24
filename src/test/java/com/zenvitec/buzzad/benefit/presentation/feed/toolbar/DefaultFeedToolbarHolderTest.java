/*
 * Checks that DefaultFeedToolbarHolder builds a toolbar showing the feed toolbar title, and that
 * its inquiry button starts an ACTION_VIEW intent. That intent targets the /inquiry path on the
 * SDK base URL's host and carries the given unit id as unit_id. No server is involved, because the
 * intent is only captured, not opened.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feed's toolbar: its title, and the inquiry button that opens the unit's inquiry page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultFeedToolbarHolderTest {
    @Test
    public void inquiryButtonOpensTheInquiryPageOfTheFeedUnit() {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The unit id passed here is the one expected later in the unit_id query parameter.
        View toolbar = new DefaultFeedToolbarHolder().getView(activity, "feed1");
        assertEquals(app.getString(R.string.bz_feed_toolbar_title), ((TextView) toolbar.findViewById(R.id.textTitle)).getText().toString());

        toolbar.findViewById(R.id.inquiryButton).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        // Only the authority is compared with the base URL, so the test does not depend on the
        // base URL's scheme or path.
        assertEquals(Uri.parse(BuzzAdBenefit.baseUrl()).getAuthority(), uri.getAuthority());
        assertEquals("/inquiry", uri.getPath());
        assertEquals("feed1", uri.getQueryParameter("unit_id"));
    }
}
