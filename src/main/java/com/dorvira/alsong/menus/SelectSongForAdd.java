/*
 * Shows songs in a multiple-choice list and adds the checked ones to a playlist. onCreate fills
 * the list from MusicLibrary, loading either every song or those named by the songList int array,
 * and takes the target playlist from playListElement. The toolbar action copies the checked rows
 * into selectedSongs. With a target, it writes them through MediaIndexer at once; otherwise it
 * starts SelectPlaylistForAdd for a result and writes them in onActivityResult. Media database
 * updates arrive through MediaDbUpdateObserver, whose listener is created in onCreate and
 * unregistered in onDestroy.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.list.adapter.SongListAdapter;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SelectSongForAdd extends Activity implements MediaDbUpdateObserver {
    /**
     * Target playlist from the playListElement extra; when it is null, the add action asks the
     * user to pick a playlist first.
     */
    PlaylistElement playlist;
    private Toolbar toolbar;

    private AlsongMediaDBUpdatedListener dbUpdateListener = null;
    ListView listView = null;
    ArrayList songs = new ArrayList();
    /**
     * Snapshot taken by the add action; it must stay intact until onActivityResult adds it to the
     * chosen playlist.
     */
    ArrayList selectedSongs = new ArrayList();
    SongListAdapter adapter = null;
    private ViewGroup infoLayout = null;
    private ViewGroup selectAllLayout = null;
    private View separator = null;
    private TextView actionText = null;
    private TextView countText = null;
    private TextView selectText = null;
    private Intent intent = null;
    ImageView checkAllImage = null;
    boolean allSelected = false;
    /**
     * Passed on to SelectPlaylistForAdd as elementFrom; onCreate reads it and maps 10 to 20.
     */
    int elementFrom = 1;
    int extraMode = 0;

    /**
     * Stores the flag and swaps the select-all icon: a fixed checked drawable when set, the
     * theme's drawable 62 otherwise.
     */
    static void setAllSelected(SelectSongForAdd activity, boolean allSelected) {
        activity.allSelected = allSelected;
        ThemeManager themeManager = ThemeManager.getInstance();
        if (activity.allSelected) {
            ViewUtils.setImage(activity.checkAllImage, activity.getResources().getDrawable(R.drawable.btn_check_on));
        } else {
            ViewUtils.setImage(activity.checkAllImage, themeManager.getDrawable(62));
        }
    }

    /**
     * Returns true for every item, so the toolbar treats each click as handled, even when no
     * action matched.
     */
    static boolean handleMenuItemClick(SelectSongForAdd activity, MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_select_add_to_playlist: {
            ArrayList checkedSongs = new ArrayList();
            checkedSongs.clear();
            // The checked-position array can hold false entries for rows that were unchecked, so
            // only true values count: with {0:true, 3:false, 5:true}, songs 0 and 5 are taken.
            SparseBooleanArray checkedItemPositions = activity.listView.getCheckedItemPositions();
            if (checkedItemPositions != null) {
                int size = checkedItemPositions.size();
                for (int index = 0; index < size; index++) {
                    if (checkedItemPositions.valueAt(index)) {
                        checkedSongs.add(activity.songs.get(checkedItemPositions.keyAt(index)));
                    }
                }
            }
            // With nothing checked, a hint is shown and the screen stays open.
            if (checkedSongs.size() == 0) {
                Toast.makeText(activity, R.string.select_song_for_add_dialog_body, Toast.LENGTH_SHORT).show();
                break;
            }
            // Refilled on every add so onActivityResult uses the latest choice.
            activity.selectedSongs.clear();
            for (MusicElement element : (ArrayList<MusicElement>) checkedSongs) {
                activity.selectedSongs.add(element);
            }
            // Without a target playlist, let the user pick one first
            if (activity.playlist == null) {
                // Request code 1 is the case handled in onActivityResult.
                Intent selectIntent = new Intent(activity, SelectPlaylistForAdd.class);
                selectIntent.putExtra("just_select_playlist", true);
                selectIntent.putExtra("elementFrom", activity.elementFrom);
                activity.startActivityForResult(selectIntent, 1);
                break;
            }
            // With a known playlist, the songs are written at once and the activity finishes with
            // RESULT_OK, without the toast shown on the picker path.
            MediaIndexer.getInstance(activity).addSongs(activity.playlist, activity.selectedSongs);
            activity.setResult(RESULT_OK);
            activity.finish();
            break;
        }
        default:
            break;
        }
        return true;
    }

    @Override
    public final void onMediaDbUpdated() {
        // Refreshes the song objects and clears the checks, since positions checked before the
        // update may now point at other rows.
        ViewUtils.refreshSongs(songs);
        if (adapter != null) {
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private int lastTheme = -1;

    private View.OnClickListener clickListener = new SelectionClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SongItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_song_for_add_lollipop);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        if (dbUpdateListener == null) {
            dbUpdateListener = new AlsongMediaDBUpdatedListener(this, this);
        }

        if (listView == null) {
            listView = (ListView) this.findViewById(R.id.SelectListView);
        }

        infoLayout = (ViewGroup) findViewById(R.id.select_song_info);
        selectAllLayout = (ViewGroup) findViewById(R.id.select_all_check_layout);
        selectAllLayout.setClickable(true);
        selectAllLayout.setOnClickListener(clickListener);
        checkAllImage = (ImageView) findViewById(R.id.select_check_all);
        checkAllImage.setClickable(true);
        checkAllImage.setOnClickListener(clickListener);

        actionText = (TextView) findViewById(R.id.SelectActionText);
        actionText.setOnClickListener(clickListener);
        countText = (TextView) findViewById(R.id.SelectCountText);
        selectText = (TextView) findViewById(R.id.SelectSelectText);

        separator = findViewById(R.id.select_addbutton_seperator);

        // songList here is an int array handed to loadSongs; without it, every song is loaded.
        playlist = (PlaylistElement) this.getIntent().getParcelableExtra("playListElement");
        int[] tempSongs = this.getIntent().getIntArrayExtra("songList");
        ArrayList<MusicElement> tempList = new ArrayList<MusicElement>();

        if (tempSongs == null)
            MusicLibrary.getInstance(this).loadAllSongs(tempList);
        else
            MusicLibrary.getInstance(this).loadSongs(tempList, tempSongs);

        elementFrom = this.getIntent().getIntExtra("elementFrom", 1);
        // Example: an incoming 10 is forwarded as 20; any other value, including the default 1,
        // passes unchanged.
        if (elementFrom == 10)
            elementFrom = 20;
        songs.addAll(tempList);
        adapter = new SongListAdapter(this, songs);
        // Multiple-choice mode keeps the checked positions that the add action reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setLongClickable(false);

        toolbar = (Toolbar) findViewById(R.id.select_song_add_toolbar);
        toolbar.setTitle(R.string.tab_list_item_add_playlist);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSongForAdd.this.finish();
            }
        });
        toolbar.inflateMenu(R.menu.toolbar_playlist_add_menu);
        // Item 0 shows while nothing is selected and item 1 afterwards; updateCountText keeps this
        // pairing as the count changes.
        toolbar.getMenu().getItem(0).setVisible(true);
        toolbar.getMenu().getItem(1).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleMenuItemClick(SelectSongForAdd.this, item);
            }
        });
    }

    /**
     * On RESULT_OK for request 1, data is expected to carry selected_playlist, and the
     * selectedSongs snapshot taken before the picker opened is added to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                PlaylistElement playlist = (PlaylistElement) data.getParcelableExtra("selected_playlist");
                MediaIndexer.getInstance(this).addSongs(playlist, selectedSongs);
                setResult(RESULT_OK);
                Toast.makeText(this, R.string.add_playlist_comit, Toast.LENGTH_SHORT).show();
                finish();
            }
            break;
        }
    }

    /**
     * Shows a plain 0 when nothing is selected, otherwise the count formatted into
     * select_song_for_count, and swaps the two toolbar items to match.
     */
    public final void updateCountText(int selectCount) {
        if (selectCount == 0) {
            countText.setText("0");
            toolbar.getMenu().getItem(0).setVisible(true);
            toolbar.getMenu().getItem(1).setVisible(false);
        } else {
            countText.setText(String.format(getString(R.string.select_song_for_count), selectCount));
            toolbar.getMenu().getItem(0).setVisible(false);
            toolbar.getMenu().getItem(1).setVisible(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ((AlsongAndroid) getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((AlsongAndroid) getApplicationContext()).activityStopped();
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ThemeManager themeManager = ThemeManager.getInstance();
        int newTheme = themeManager.themeId;
        // Restyles only when the theme changed; lastTheme starting at -1 makes the first resume
        // apply it unless themeId is -1.
        if (lastTheme != newTheme) {
            lastTheme = newTheme;

            ViewUtils.setViewBackground(listView, themeManager.getDrawable(0));
            listView.setDivider(themeManager.getDrawable(22));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                listView.setSelector(themeManager.getDrawable(3));
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            actionText.setTextColor(themeManager.getColor(54));
            selectText.setTextColor(themeManager.getColor(54));
            infoLayout.setBackgroundColor(themeManager.getColor(15));
            separator.setBackgroundResource(themeManager.getResId(16));
            ViewUtils.setImage(checkAllImage, themeManager.getDrawable(62));
        }
        FlurryAgent.onPageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the database listener, then detaches the adapter and flags it as destroyed.
        if (dbUpdateListener != null) {
            dbUpdateListener.unregister(this);
            dbUpdateListener = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            if (adapter != null)
                adapter.destroyed = true;
        }
        System.gc();
    }
}
