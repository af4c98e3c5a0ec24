/*
 * Runs AdEligibilityUseCase over a survey repository and the ad gate, both backed by the
 * Robolectric application's stored preferences, and checks which exit dialog it picks as those
 * stored flags change. The survey-opened flag and the ad-removal mark are written between the
 * calls, so the order of the assertions is part of what is tested.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Back at the main screen's root: the exit survey comes first until it is opened, then unpaid
 * users get the exit ad and paid users (or an ad-removal day) leave at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitDecisionTest {
    /**
     * Runs the suspend use case on this thread; any outcome other than Success makes the cast
     * throw and the test fail.
     */
    private ExitDialogType decide(AdEligibilityUseCase useCase, boolean isPaidUser) throws Exception {
        Object outcome = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> useCase.execute(new AdEligibilityUseCase.Params(isPaidUser), continuation));
        return ((AdEligibilityUseCase.Outcome.Success) outcome).getExitDialogType();
    }

    @Test
    public void surveyFirstThenExitAdForUnpaidUsersOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SurveyRepositoryImpl surveys = new SurveyRepositoryImpl(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, new AdPreferenceStore(app));
        AdEligibilityUseCase useCase = new AdEligibilityUseCase(surveys, gate);

        // The survey is not yet marked opened, so an unpaid user gets the survey before anything
        // else.
        assertEquals(ExitDialogType.SURVEY, decide(useCase, false));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                new SurveyOpenUseCase(surveys).updateOpened(new SurveyOpenUseCase.Params(true), continuation));

        assertEquals(ExitDialogType.AD, decide(useCase, false));
        // The paid flag alone rules out the exit ad once the survey is done.
        assertEquals(ExitDialogType.NONE, decide(useCase, true));
        gate.markShown();
        assertEquals("an ad-removal day skips the exit ad", ExitDialogType.NONE, decide(useCase, false));
    }
}
