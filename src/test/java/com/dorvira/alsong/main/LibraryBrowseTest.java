/*
 * Builds a three-song library in a test media provider, launches the main screen and finds its
 * library tab fragment before each test. The tests then drive rows, menus, the side index, the
 * sort dialog, the scan tab and the multi-select bar, and read back list counts, texts and file
 * tags. Helpers lay RecyclerViews out at fixed sizes so their rows exist, search view trees for a
 * view of a given type or one with a tap listener, and step the fake main-looper clock in 100 ms
 * slices. OthersFilesProvider refuses writes until allowWrite is called, which lets a test drive
 * the system's write-permission round trip.
 */
package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppLaunch;
import com.dorvira.alsong.DeleteSongsActivity;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.views.IndexBar;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.LibraryScanTest;
import unnamed.MainTabsFragment;
import unnamed.MediaLibrary;
import unnamed.MyAlbumsTest;
import unnamed.PlayerImplTest;
import unnamed.SongInfoEditFragment;

/**
 * Browsing the device's songs from the main screen's first tab: the all-songs list, and each
 * folder, album and artist opening its own song list; the multi-select bar's delete; the song
 * info's tag edit.
 */
@RunWith(AppTestRunner.class)
public class LibraryBrowseTest {
    /**
     * Set in openTheLibraryTab; tabs stays null if no MainTabsFragment is among the main screen's
     * fragments.
     */
    private MainActivity main;
    private MainTabsFragment tabs;

    @Before
    public void openTheLibraryTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        // Registered before addSong, so the rows go through OthersFilesProvider, which refuses
        // writes until they are allowed.
        Robolectric.setupContentProvider(OthersFilesProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        // Two songs share folder Music, album Spring and artist Band A; the third is alone in
        // Podcasts, Talks and Host B. So the folder, album and artist tabs each have two rows.
        addSong(app, new File(root, "Music/Spring Day.wav"), "Spring", "Band A");
        addSong(app, new File(root, "Music/Summer Night.wav"), "Spring", "Band A");
        addSong(app, new File(root, "Podcasts/Episode 1.wav"), "Talks", "Host B");
        // Drops any repository left by an earlier test; the refresh then makes the library read
        // these three rows.
        HideFolderFragmentTest.dropSongRepository();
        MediaLibrary.refresh();

        main = AppLaunch.main();
        // Three seconds of fake time, in 100 ms steps, for the screen to load the library.
        idle(3);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabsFragment) tabs = (MainTabsFragment) f;
        }
    }

    @Test
    public void allSongsTabListsEverySong() throws Exception {
        assertTrue(tabs.getCurrentFragment() instanceof SongListFragment);
        // One row for each inserted song.
        assertEquals(3, listOf(tabs.getCurrentFragment()).getAdapter().getItemCount());
    }

    /** A song row shows its title and artist; its menu's info entry shows the song and its file's bit rate and sample rate. */
    @Test
    public void songRowShowsItsTitleAndArtistAndItsMenuOpensItsInfo() throws Exception {
        Fragment songs = tabs.getCurrentFragment();
        // Row 0 is Episode 1, because its initial E sorts before the two S titles.
        View row = laidOut(listOf(songs)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Episode 1 - Host B", text(row, R.id.title_text) + " - " + text(row, R.id.artist_text));

        MyAlbumsTest.chooseMenuItem(songs.getChildFragmentManager(), row.findViewById(R.id.more_button), 3);
        Intent info = shadowOf(main).getNextStartedActivity();
        View sheet = Robolectric.buildActivity(BaseFragmentActivity.class, info).setup().get().getWindow().getDecorView();
        idle(1);
        assertEquals("Episode 1 - Host B", text(sheet, R.id.title_text) + " - " + text(sheet, R.id.artist_text));
        assertEquals("128kbps", text(sheet, R.id.bit_rate_text));
        assertEquals("8000Hz", text(sheet, R.id.sample_rate_text));
    }

    /**
     * Android 11+, a song file the app does not own: the edit sheet's save asks the system for write
     * access; once the user allows it, the new title is written into the file.
     */
    @Test
    public void editedTitleIsWrittenOnceTheUserAllowsTheWrite() throws Exception {
        Fragment songs = tabs.getCurrentFragment();
        View row = laidOut(listOf(songs)).findViewHolderForAdapterPosition(0).itemView;
        MyAlbumsTest.chooseMenuItem(songs.getChildFragmentManager(), row.findViewById(R.id.more_button), 3);
        // The info screen is built from the intent that the main activity recorded when the menu
        // item started it.
        BaseFragmentActivity info = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1);
        info.findViewById(R.id.write_button).performClick();
        idle(1);
        DialogFragment sheet = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongInfoEditFragment) sheet = (DialogFragment) f;
        }
        // sheet stays null, and this line throws, if the edit sheet never opened.
        sheet.requireView().<EditText>findViewById(R.id.title_input).setText("Prologue");
        sheet.requireView().findViewById(R.id.confirm_button).performClick();
        idle(1);

        // Saving first met the provider's refused write; allowWrite now enables writing and
        // returns RESULT_OK for the pending request, so the app's retry can reach the file.
        OthersFilesProvider.allowWrite(info);
        idle(1);
        File file = new File(Environment.getExternalStorageDirectory(), "Podcasts/Episode 1.wav");
        // The tag is read back from the file itself with jaudiotagger, not from the MediaStore
        // row.
        assertEquals("Prologue", AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE));
    }

    /**
     * The media provider as an app sees it on Android 11+ for files it does not own: a write throws
     * RecoverableSecurityException until the user allows it (MediaStore.createWriteRequest).
     */
    public static class OthersFilesProvider extends LibraryScanTest.MediaProvider {
        /**
         * False until allowWrite sets it, so every provider instance starts out refusing writes.
         */
        private boolean writable;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only opens pass straight to the base provider; any mode that contains w counts
            // as a write.
            if (!mode.contains("w")) return super.openFile(uri, mode);
            if (!writable) {
                // The exception carries a RemoteAction whose PendingIntent is what the app can
                // launch to ask the user for access.
                PendingIntent ask = PendingIntent.getActivity(getContext(), 0, new Intent("allow_write"), PendingIntent.FLAG_IMMUTABLE);
                throw new RecoverableSecurityException(new SecurityException("not the owner"), "not the owner",
                        new RemoteAction(Icon.createWithData(new byte[0], 0, 0), "Allow", "Allow", ask));
            }
            // Once writing is allowed, the URI's last path segment is the row's _id, and that
            // row's _data column gives the real file, opened with the requested mode.
            try (Cursor row = query(uri, new String[] {"_data"}, "_id=?", new String[] {uri.getLastPathSegment()}, null)) {
                row.moveToFirst();
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the create_write_request call is answered here, with a PendingIntent under the
            // result key; every other call goes to the base provider.
            if (!"create_write_request".equals(method)) return super.call(method, arg, extras);
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("confirm_write"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        /** The user allows the write request the activity launched. */
        static void allowWrite(ComponentActivity activity) {
            ((OthersFilesProvider) activity.getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY).getLocalContentProvider()).writable = true;
            // This comes after writable is set, so the retry run by the result handler finds the
            // provider accepting writes; the request code is the one from the activity's last
            // IntentSender launch.
            int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
            activity.getActivityResultRegistry().dispatchResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    /** The side index lists the initials the songs have; a touched letter scrolls the list to its first song. */
    @Test
    public void indexLetterScrollsToItsSongs() throws Exception {
        Fragment songs = tabs.getCurrentFragment();
        IndexBar bar = (IndexBar) find(songs.requireView(), IndexBar.class);
        // The titles Episode 1, Spring Day and Summer Night have the initials E, S and S, which
        // gives two letters with E first.
        assertEquals(2, bar.getChildCount());
        assertEquals("E", ((TextView) bar.getChildAt(0)).getText().toString());
        // Each letter's view must be at least as tall as its text size.
        assertTrue("readable", bar.getChildAt(0).getHeight() >= ((TextView) bar.getChildAt(0)).getTextSize());
        // A list one row high, showing its last song.
        RecyclerView list = listOf(songs);
        // Scrolls to the last row; the 60 px high layout then shows only that row, so the first
        // visible position is 2.
        list.scrollToPosition(2);
        LinearLayoutManager rows = (LinearLayoutManager) oneRowHigh(list).getLayoutManager();
        assertEquals(2, rows.findFirstVisibleItemPosition());

        // A down event at x 5, y 1 lands on the top letter, E.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        // A second layout applies the scroll the touch asked for, so Episode 1 at position 0
        // becomes the first visible row.
        oneRowHigh(list);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    /** The overflow menu's sort dialog lists the letter groups' orders; choosing Latin first puts "Episode 1" before "가을". */
    @Test
    public void sortDialogOrdersTheLetterGroups() throws Exception {
        // Adds a fourth song with a Korean title; the refresh reloads the library with it.
        addSong(RuntimeEnvironment.getApplication(), new File(Environment.getExternalStorageDirectory(), "Music/가을.wav"), "Spring", "Band A");
        MediaLibrary.refresh();
        idle(2);
        Fragment songs = tabs.getCurrentFragment();
        // In the default order the Korean title comes first.
        assertEquals("가을", text(laidOut(listOf(songs)).findViewHolderForAdapterPosition(0).itemView, R.id.title_text));

        shadowOf(main).clickMenuItem(R.id.btn_actionbar_sort);
        idle(1);
        Fragment dialog = songs.getChildFragmentManager().findFragmentByTag("sort_dialog");
        RecyclerView orders = laidOut(dialog.requireView().findViewById(R.id.recyclerView));
        assertEquals("영문 → 한글 → 숫자·기호", text(orders.findViewHolderForAdapterPosition(2).itemView, R.id.label));
        // Row 2 is the Latin, Korean, digits order; choosing it moves Episode 1 to the top.
        orders.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(2);
        assertEquals("Episode 1", text(laidOut(listOf(tabs.getCurrentFragment())).findViewHolderForAdapterPosition(0).itemView, R.id.title_text));
    }

    /** A folder row shows its song count and their summed play time. */
    @Test
    public void folderOpensItsSongs() throws Exception {
        tabs.onSubTabSelected(1);
        idle(1);
        View folder = laidOut(listOf(tabs.getCurrentFragment())).findViewHolderForAdapterPosition(0).itemView;
        // Music holds two songs with 65000 ms each in the duration column: 130000 ms, shown as
        // 2:10.
        assertEquals("2:10", text(folder, R.id.size_text));
        // Tab 1 lists folders and its row 0 is Music, so the detail screen shows both Music songs.
        assertEquals(2, rowsOfDetailOpenedFromTab(1, FolderDetailFragment.class));
    }

    @Test
    public void albumOpensItsSongs() throws Exception {
        assertEquals(2, rowsOfDetailOpenedFromTab(2, AlbumDetailFragment.class));
        // The action bar takes the name of the opened album.
        assertEquals("Spring", main.getSupportActionBar().getTitle());
    }

    @Test
    public void artistOpensItsSongs() throws Exception {
        assertEquals(2, rowsOfDetailOpenedFromTab(3, ArtistDetailFragment.class));
        assertEquals("Band A", main.getSupportActionBar().getTitle());
    }

    /** The folder-select scan lists each folder once however often it opens. */
    @Test
    public void folderScanListsEachFolderOnceEachTime() throws Exception {
        // Tab 2 of the main screen's tab bar holds the scan screen.
        main.<TabLayout>findViewById(R.id.mainTab).getTabAt(2).select();
        idle(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder choice is opened twice, and both times it must list Music and Podcasts once
        // each; a second opening must not add the folders again.
        assertEquals(2, folderScanRows());
        assertEquals(2, folderScanRows());
    }

    /** The music-folder filter (the scan tab's folder button) draws its on/off switch. */
    @Test
    public void folderFilterDrawsItsSwitch() throws Exception {
        main.<TabLayout>findViewById(R.id.mainTab).getTabAt(2).select();
        idle(1);
        main.findViewById(R.id.directory_filter_Button).performClick();
        idle(1);
        Intent filter = shadowOf(main).getNextStartedActivity();
        View screen = Robolectric.buildActivity(BaseFragmentActivity.class, filter).setup().get().getWindow().getDecorView();
        idle(1);
        View toggle = screen.findViewById(R.id.global_switch);
        assertTrue(toggle.getWidth() > 0 && toggle.getHeight() > 0);
    }

    /** A main screen recreated (a rotation) on the scan tab shows one page, with one page per tab. */
    @Test
    @org.robolectric.annotation.Config(shadows = unnamed.LibraryScanTest.DeviceMediaScanner.class)
    public void recreatedMainScreenShowsOnePage() throws Exception {
        main.<TabLayout>findViewById(R.id.mainTab).getTabAt(2).select();
        idle(1);
        // recreate rebuilds the activity, so the new instance is taken from the application, since
        // main still refers to the old one.
        main.recreate();
        idle(1);
        unnamed.LibraryScanTest.awaitScans(); // the recreated screen's scan, answered as a device's scanner does
        MainActivity again = (MainActivity) com.dorvira.alsong.AlsongAndroid.getInstance().getLastStartedActivity();
        int shown = 0, libraryPages = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            // Counts the visible fragments in the content container, and every MainTabsFragment;
            // old pages restored next to new ones would push either count above one.
            if (f.isVisible() && f.getId() == R.id.main_contents) shown++;
            if (f instanceof MainTabsFragment) libraryPages++;
        }
        assertEquals(1, shown);
        assertEquals(1, libraryPages);
    }

    /** Opens the scan tab's folder choice (scan, then its second option), counts the folders its list shows, then closes it. */
    private int folderScanRows() throws Exception {
        // findFragmentById can return a hidden fragment in the same container, so the loop
        // replaces it with the visible one.
        Fragment scan = main.getSupportFragmentManager().findFragmentById(R.id.main_contents);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible() && f.getId() == R.id.main_contents) scan = f;
        scan.requireView().findViewById(R.id.file_scan_Button).performClick();
        idle(1);
        Fragment options = scan.getChildFragmentManager().findFragmentByTag("media_scan_options_dialog");
        // Row 1 of the scan options opens the folder dialog.
        laidOut(options.requireView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(2);
        DialogFragment folders = (DialogFragment) scan.getChildFragmentManager().findFragmentByTag("media_scanner_folder_dialog");
        ListView list = folders.requireView().findViewById(R.id.directory_list);
        // The folders are read on a background task; the list takes the loading circle's place once it has answered.
        assertTrue(PlayerScreen.waitFor(() -> list.getVisibility() == View.VISIBLE));
        int count = list.getAdapter().getCount();
        // Dismissed so that the next call opens a new dialog and reads the folders again.
        folders.dismiss();
        idle(1);
        return count;
    }

    private static RecyclerView oneRowHigh(RecyclerView list) {
        // Exactly 480 by 60 px, the one-row height this test uses, so the first visible row shows
        // where the list is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The multi-select bar's delete: after the confirm dialog, DeleteSongsActivity asks the system
     * to delete the song's MediaStore row; once the user agrees, the song leaves the list.
     */
    @Test
    public void multiSelectDeleteTakesTheSongOut() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Fragment songs = tabs.getCurrentFragment();
        RecyclerView list = laidOut(listOf(songs));
        // Long-pressing the row starts multi-select, after which the menu bar can be found in the
        // fragment's views.
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performLongClick();
        idle(1);
        View bar = find(songs.requireView(), MultiSelectMenuBar.class);
        bar.findViewWithTag(3).performClick();
        // With a null answer, answerDialog answers the confirm dialog that the bar button opened.
        MyAlbumsTest.answerDialog(songs.getChildFragmentManager(), null);

        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(DeleteSongsActivity.class.getName(), delete.getComponent().getClassName());
        DeleteSongsActivity activity = Robolectric.buildActivity(DeleteSongsActivity.class, delete).setup().get();
        // Waits up to 100 steps of 0.1 s for the activity to launch its delete request, before the
        // test confirms that request.
        for (int i = 0; i < 100 && shadowOf(activity).getLastIntentSenderRequest() == null; i++) idle(0.1);
        LibraryScanTest.MediaProvider.confirmDelete(activity);
        idle(1);

        assertTrue(activity.isFinishing());
        // Three songs minus the deleted one.
        assertEquals(2, listOf(tabs.getCurrentFragment()).getAdapter().getItemCount());
    }

    /** Picks the tab, taps its first row (folders, albums and artists sort "Band A"/"Music"/"Spring" first) and counts the detail screen's rows. */
    private int rowsOfDetailOpenedFromTab(int tab, Class<? extends Fragment> detail) throws Exception {
        tabs.onSubTabSelected(tab);
        idle(1);
        RecyclerView list = laidOut(listOf(tabs.getCurrentFragment()));
        // Each of these tabs has two rows, from the songs' two folders, two albums or two artists.
        assertEquals(2, list.getAdapter().getItemCount());
        // The tap goes through clickable, because the listener may sit on the row itself or on one
        // of its children.
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performClick();
        idle(2);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_contents);
        assertTrue(detail.isInstance(shown));
        return listOf(shown).getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 480 by 800 px layout binds the rows, so findViewHolderForAdapterPosition returns
        // holders rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static RecyclerView listOf(Fragment fragment) {
        return (RecyclerView) find(fragment.requireView(), RecyclerView.class);
    }

    /**
     * Depth-first, pre-order search: returns the first view of the given type, counting the root
     * itself, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row's view that takes the tap (rows set their listener on the row or on its container). */
    private static View clickable(View view) {
        // The same depth-first order as find, but matching the first view that has a click
        // listener.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(double seconds) throws InterruptedException {
        // Each step moves the fake clock 100 ms forward and sleeps 5 ms of real time so background
        // threads can run; idle(0.1) is one step and idle(0) is none.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static void addSong(Application app, File file, String album, String artist) throws IOException {
        // The parent folder has to exist before writeWav creates the file.
        file.getParentFile().mkdirs();
        ContentValues row = new ContentValues();
        // _data holds the path of the WAV file actually written, so tag and file reads find a real
        // file.
        row.put("_data", PlayerImplTest.writeWav(file, 1000).getPath());
        row.put("title", file.getName().replace(".wav", ""));
        row.put("is_music", 1);
        // Each song's duration column holds 65000 ms; the folder row's 2:10 is two of these.
        row.put("duration", 65000);
        row.put("album", album);
        // hashCode of the name gives equal ids to equal albums and artists, which groups the two
        // Band A songs together.
        row.put("album_id", album.hashCode());
        row.put("artist", artist);
        row.put("artist_id", artist.hashCode());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }
}
