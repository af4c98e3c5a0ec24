/*
 * Puts two songs into a MediaStore provider registered for the test, refreshes MediaLibrary, and
 * hosts SongAddToAlbumFragment in a bare FragmentActivity. It then checks each row's check icon
 * through three states: both picked, the first unpicked after a tap, and none picked after the
 * clear button. The helpers lay the list out by hand so rows have view holders, read a row's text,
 * and tell which drawable a check icon came from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.R;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The song pick of the album screens (SongAddToAlbumFragment with LikeViewModel): it lists the
 * device's songs all picked, a tap on a row takes that song out of the pick, and the clear button
 * empties it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongAddToAlbumFragmentTest {

    @Test
    public void songsStartPickedATapUnpicksAndClearEmptiesThePick() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Inserts to EXTERNAL_CONTENT_URI use the MediaStore.AUTHORITY authority, so the rows
        // written by addSong land in this provider.
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        addSong(app, new File(root, "Music/Spring Day.mp3"));
        addSong(app, new File(root, "Music/Autumn Leaves.mp3"));
        // The refresh runs after both inserts, and the item count of 2 below depends on that
        // order.
        MediaLibrary.refresh();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SongAddToAlbumFragment fragment = new SongAddToAlbumFragment();
        // commitNow builds the fragment's view at once, and the looper idle then runs whatever it
        // posted before the list is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.songlist_in_album_tobe_add);
        // A RecyclerView makes view holders only during layout, so without this pass
        // findViewHolderForAdapterPosition would return null and the helpers would throw.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_check_on, checkIcon(list, 0));
        assertEquals(R.drawable.ic_check_on, checkIcon(list, 1));
        // Each row shows the song's title and artist.
        assertEquals(Set.of("Spring Day - Yoon", "Autumn Leaves - Yoon"), Set.of(rowText(list, 0), rowText(list, 1)));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again so the rows rebind with the new pick state before their icons
        // are read.
        layout(list);
        assertEquals(R.drawable.ic_check_off, checkIcon(list, 0));
        assertEquals(R.drawable.ic_check_on, checkIcon(list, 1));

        View clear = fragment.requireView().findViewById(R.id.album_add_button);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(R.drawable.ic_check_off, checkIcon(list, 1));
        // The clear button is visible while songs are picked and gone once the pick is empty.
        assertEquals(View.GONE, clear.getVisibility());
    }

    /**
     * Measures and lays out the list in an exact 480 by 800 pixel box at the origin.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Joins a row's title and subtitle with " - ", so the first song gives "Spring Day - Yoon".
     */
    private static String rowText(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.album_list_row_title)).getText() + " - "
                + ((TextView) row.findViewById(R.id.album_list_row_subtitle)).getText();
    }

    /**
     * The check mark is the ImageView's background, and Robolectric's drawable shadow reports the
     * resource it was inflated from, to compare with ic_check_on or ic_check_off.
     */
    private static int checkIcon(RecyclerView list, int position) {
        ImageView check = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.album_list_row_image_selected);
        return shadowOf(check.getBackground()).getCreatedFromResId();
    }

    /**
     * The title is the file name with ".mp3" removed, so "Spring Day.mp3" becomes "Spring Day".
     * Both songs share album "Seasons" (id 7) and artist "Yoon" (id 1).
     */
    private static void addSong(Application app, File file) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", file.getName().replace(".mp3", ""));
        row.put("is_music", 1);
        row.put("album", "Seasons");
        row.put("album_id", 7);
        row.put("artist", "Yoon");
        row.put("artist_id", 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }
}
