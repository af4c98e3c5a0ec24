package unnamed;

import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * My albums (the main screen's second tab): the add button's name dialog creates an album and
 * opens it for adding songs; an album's menu renames it and deletes it (Realm).
 */
@RunWith(AppTestRunner.class)
public class MyAlbumsTest {

    @Test
    public void createRenameAndDeleteAnAlbum() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        ((TabLayout) main.findViewById(R.id.mainTab)).getTabAt(1).select();
        idleUntil(() -> false, 300);
        AlbumFragment albums = find(main.getSupportFragmentManager(), AlbumFragment.class);

        albums.requireView().findViewById(R.id.floating_add_button).performClick();
        answerDialog(albums.getChildFragmentManager(), "Road trip");
        assertEquals(List.of("Road trip"), AlbumRepository.INSTANCE.getAlbumNames());
        assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_contents) instanceof AlbumSongsFragment, 1000));
        main.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> false, 300);

        // The album row's menu: 2 renames, 3 deletes.
        chooseMenuItem(main, albums, 2);
        answerDialog(albums.getChildFragmentManager(), "Night drive");
        assertEquals(List.of("Night drive"), AlbumRepository.INSTANCE.getAlbumNames());

        chooseMenuItem(main, albums, 3);
        answerDialog(albums.getChildFragmentManager(), null);
        assertEquals(List.of(), AlbumRepository.INSTANCE.getAlbumNames());
    }

    @Test
    public void openingAnAlbumClearsItsNewSongsDot() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        ((TabLayout) main.findViewById(R.id.mainTab)).getTabAt(1).select();
        idleUntil(() -> false, 300);
        AlbumFragment albums = find(main.getSupportFragmentManager(), AlbumFragment.class);
        albums.requireView().findViewById(R.id.floating_add_button).performClick();
        answerDialog(albums.getChildFragmentManager(), "Road trip");
        idleUntil(() -> false, 300);
        main.getSupportFragmentManager().popBackStackImmediate();
        LocalSong song = new LocalSong();
        song.setArtist("1"); // the song id (the repositories keep it in Song.artist)
        AlbumRealmSaver.INSTANCE.saveAlbum("Road trip", List.of(song), true);
        assertTrue(AlbumRepository.INSTANCE.hasNewItems("Road trip"));

        RecyclerView list = albums.requireView().findViewById(R.id.album_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.album_item_layout).performClick();
        assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_contents) instanceof AlbumSongsFragment, 1000));
        assertFalse(AlbumRepository.INSTANCE.hasNewItems("Road trip"));
    }

    /** Opens the album row's menu and taps its item (what the menu's list dialog posts). */
    private static void chooseMenuItem(MainActivity main, AlbumFragment albums, int index) throws InterruptedException {
        RecyclerView list = albums.requireView().findViewById(R.id.album_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Rows 0 and 1 are the shortcuts (liked, recent) and the sort header; albums follow.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_box).performClick();
        idleUntil(() -> false, 200);
        Bundle result = new Bundle();
        result.putInt("position", index);
        main.getSupportFragmentManager().setFragmentResult("selection", result);
        idleUntil(() -> false, 200);
    }

    /** Types text (when given) into the dialog on screen and taps its OK button. */
    private static void answerDialog(FragmentManager manager, String text) throws InterruptedException {
        idleUntil(() -> false, 200);
        BaseMessageDialogFragment dialog = null;
        for (Fragment f : manager.getFragments()) if (f instanceof BaseMessageDialogFragment && f.isAdded()) dialog = (BaseMessageDialogFragment) f;
        if (text != null) ((EditText) find(dialog.requireView(), EditText.class)).setText(text);
        dialog.requireView().findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> false, 200);
    }
}
