/*
 * Checks WidgetViewModel under Robolectric. Each test builds a view model, loads a stored widget
 * style, applies user input, then reads both the model's current state and the effects it emitted.
 * The effects are read after all the calls, in emission order, by taking a fixed count from the
 * effects flow inside runBlocking.
 */
package com.dorvira.alsong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dorvira.alsong.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CdnService;
import unnamed.ServiceHolder;
import unnamed.UpdateChecker;
import unnamed.VersionInfoRepository;
import unnamed.WidgetOptionState;

/**
 * The rules of the widget option screen (transparency and skin of one home-screen widget): the
 * slider is the inverse of the alpha, only the user's drags move it, and confirming hands the
 * edited alpha and skin to the screen to save. The application class is the plain one until
 * AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetViewModelTest {

    /**
     * Builds the view model from the service module's own parts: a CDN service made with the
     * module's converter factory and logging client, wrapped in a version repository and an update
     * checker, all on the Robolectric application context.
     */
    private static WidgetViewModel viewModel() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceHolder module = ServiceHolder.INSTANCE;
        CdnService service = module.provideCdnService(context,
                module.provideMoshiConverterFactory(module.getService()),
                module.provideBaseClient(module.provideLoggingInterceptor()));
        return new WidgetViewModel(new UpdateChecker(context, new VersionInfoRepository(service)));
    }

    /**
     * The lambda below hands a raw continuation to toList, which is why unchecked and raw-type
     * warnings are suppressed here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Object> effects(WidgetViewModel viewModel, int count) throws InterruptedException {
        // take(count) ends the flow after that many effects so toList can return; without it, an
        // effects flow that never completes would keep runBlocking waiting.
        Flow<?> first = FlowKt.take(viewModel.getEffects(), count);
        return (List<Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.toList(first, new ArrayList<Object>(), (Continuation) continuation));
    }

    @Test
    public void confirmSavesTheEditedAlphaAndSkin() throws InterruptedException {
        WidgetViewModel viewModel = viewModel();
        // The 4x1 widget as stored: alpha 200, black skin.
        viewModel.updateWidgetStyle(200, 1, 41);
        // Worked numbers: the stored alpha 200 gives a starting slider progress of 255 - 200 = 55,
        // and this user drag to progress 100 sets alpha 255 - 100 = 155.
        viewModel.onAlphaChanged(100, true);
        // This change is not from the user, so alpha stays at 155.
        viewModel.onAlphaChanged(10, false);
        // Skin 0 is the white one, as the preview asserted below shows.
        viewModel.onSkinClicked(0);

        WidgetOptionState state = viewModel.getCurrentState();
        assertEquals(155, state.getAlpha());
        assertTrue(state.isDirty());
        assertEquals(R.drawable.a_img_widget_preview_white_4by1, state.getPreviewImage());

        viewModel.dispatchStartIntent();
        // The seek bar effect from loading comes first, then the save with alpha 155 and skin 0.
        assertEquals(List.of(new WidgetEvent.InitAlphaSeekbarProgress(55), new WidgetEvent.SaveOptionsAndFinish(155, 0)),
                effects(viewModel, 2));
    }

    @Test
    public void anUnknownWidgetSizeLeavesTheScreen() throws InterruptedException {
        WidgetViewModel viewModel = viewModel();
        // The model does not know this size: it asks for the widget to be reset and keeps its
        // widget size at 0.
        viewModel.updateWidgetStyle(200, 1, 22);

        assertEquals(List.of(WidgetEvent.ResetWidget.INSTANCE), effects(viewModel, 1));
        assertEquals(0, viewModel.getCurrentState().getWidgetSize());
    }
}
