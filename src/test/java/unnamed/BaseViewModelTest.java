package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
import org.robolectric.annotation.Config;

/**
 * The MVI base the screens' view models share: effects sent while no screen collects them (the
 * media scan tab's buttons before its view is up) wait and reach the collector in the order sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewModelTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void effectsSentBeforeCollectingArriveInOrder() throws InterruptedException {
        MediaScanFragmentViewModel viewModel = new MediaScanFragmentViewModel();
        viewModel.startScanning();
        viewModel.onScanAllMediaClicked();

        Flow<?> firstTwo = FlowKt.take(viewModel.getEffects(), 2);
        Object received = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.toList(firstTwo, new ArrayList<Object>(), (Continuation) continuation));

        assertEquals(List.of(MediaScanEffect.ShowScanOptions.INSTANCE, MediaScanEffect.ShowConfirmDialog.INSTANCE), received);
    }
}
