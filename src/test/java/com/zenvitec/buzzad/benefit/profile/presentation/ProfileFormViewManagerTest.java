/*
 * Opens the profile form from the application context. This starts ProfileFormDummyActivity, which
 * the test builds from the captured intent. The first test submits an empty form and expects both
 * guides in the error colour with nothing saved. It then picks spinner item 1 and the woman radio
 * button, submits again, and expects that birth year, FEMALE, the unchanged user id and a
 * finishing activity. The second test opens the form again while it is showing and delivers the
 * new intent to the same activity. It expects the newest fragment to carry the second unit id.
 */
package com.zenvitec.buzzad.benefit.profile.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The profile form opened from outside an activity: errors for what is missing, then the profile saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileFormViewManagerTest {
    @Test
    public void submitMarksMissingFieldsThenSavesBirthYearAndGenderAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).build());
        // Building from null starts an empty profile with only the user id set. That id is checked
        // later to survive the save.
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(null).userId("app:u1").build());

        ProfileFormViewManager.openProfileForm(app, "feed1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProfileFormDummyActivity activity = Robolectric.buildActivity(ProfileFormDummyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getSupportFragmentManager().getFragments().get(0).requireView();

        form.findViewById(R.id.submitButton).performClick();
        // The guides show an error only through their text colour, so the colour resource is what
        // is compared.
        int error = ContextCompat.getColor(app, R.color.bz_profile_guide_error);
        assertEquals(error, ((TextView) form.findViewById(R.id.birthYearGuide)).getCurrentTextColor());
        assertEquals(error, ((TextView) form.findViewById(R.id.genderGuide)).getCurrentTextColor());
        // A birth year of 0 confirms the failed submit saved nothing.
        assertEquals(0, BuzzAdBenefit.getUserProfile().getBirthYear());

        AppCompatSpinner birthYear = form.findViewById(R.id.birthYear);
        // The label at index 1 is read before selecting it, so the expected year comes from the
        // adapter instead of a hard-coded value.
        String year = (String) birthYear.getAdapter().getItem(1);
        birthYear.setSelection(1);
        ((RadioButton) form.findViewById(R.id.radioWoman)).setChecked(true);
        // Idling lets the spinner's selection callback run before the second submit reads the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UserProfile profile = BuzzAdBenefit.getUserProfile();
        assertEquals(Integer.parseInt(year), profile.getBirthYear());
        assertEquals(UserProfile.Gender.FEMALE, profile.getGender());
        assertEquals("app:u1", profile.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondOpenWhileTheFormShowsOpensTheFormForTheNewUnit() {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).build());

        ProfileFormViewManager.openProfileForm(app, "feed1");
        ActivityController<ProfileFormDummyActivity> controller =
                Robolectric.buildActivity(ProfileFormDummyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFormViewManager.openProfileForm(app, "feed2");
        // newIntent delivers the second open to the existing activity instead of building a second
        // one.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> forms = controller.get().getSupportFragmentManager().getFragments();
        // The newest fragment is last in the list, and its arguments must hold the second unit id
        // under KEY_UNIT_ID.
        assertEquals("feed2", forms.get(forms.size() - 1).requireArguments().getString("KEY_UNIT_ID"));
    }
}
