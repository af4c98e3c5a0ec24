package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;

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
 * The song info edit sheet's rules: it opens with the song's title and artist, and an emoji typed
 * into the title is taken out of that same field with a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongFileInfoViewModelTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void songFillsTheFormAndAnEmojiLeavesTheTitle() throws InterruptedException {
        LocalSong song = new LocalSong();
        song.setDisplayName("Spring Day");
        song.setArtist("7"); // the song id (the library keeps it in Song.artist)
        song.setAlbum("Yoon"); // the artist (Song.album)
        SongFileInfoViewModel viewModel = new SongFileInfoViewModel();

        viewModel.loadSong(song);
        // The title field gets "Day" followed by an emoji (two UTF-16 units) at 3.
        viewModel.onTextReplaced("Day\uD83D\uDE00", 3, 2);

        Flow<?> firstThree = FlowKt.take(viewModel.getEffects(), 3);
        Object received = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.toList(firstThree, new ArrayList<Object>(), (Continuation) continuation));
        assertEquals(List.of(
                new SongInfoEvent.UpdateFields("Spring Day", "Yoon"),
                new SongInfoEvent.SetTitle("Day", 3),
                new SongInfoEvent.ShowMessage(R.string.song_fileinfo_failed_input_emoticon)), received);
        assertEquals(new EditSongFileInfoState("Day", "Yoon"), viewModel.getCurrentState());
    }
}
