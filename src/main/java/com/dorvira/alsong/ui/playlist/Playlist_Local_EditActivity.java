/*
 * Lets the user reorder, select, delete or copy the songs of one local playlist. onCreate wires
 * the views and listeners and reads the sort order once, then loadPlaylist reads the playlist from
 * the intent, loads and sorts its songs into musics, and gives that same list to the adapter. The
 * list view's multiple-choice checked positions are the selection, and refreshCheckState keeps the
 * check-all image, its flag and the count in step with them. A drag, allowed only under DATE
 * order, rewrites musics in place. The toolbar's add-to-playlist item and a returned playlist pick
 * both reach finishWithResult, which writes the order of musics back and returns RESULT_OK.
 */
package com.dorvira.alsong.ui.playlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.list.adapter.PlaylistEditAdapter;
import com.dorvira.alsong.menus.SelectPlaylistForAdd;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.ui.SortOrder;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.DnDListView;
import com.dorvira.alsong.views.DragEventListener;
import com.dorvira.alsong.views.DragStartGuard;
import com.dorvira.alsong.views.DragListener;
import com.dorvira.alsong.views.MoveListener;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 일반 플레이리스트 수정 액티비티
 */
public class Playlist_Local_EditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MediaDbUpdateObserver, DragEventListener, DragListener, MoveListener, DragStartGuard {
    /**
     * Holds this activity; used as the context for the picker intent and the delete dialog
     * builder.
     */
    Context context;
    DnDListView listView = null;
    private RelativeLayout loadingView = null;
    private Toolbar toolbar;
    MediaIndexer playlistDatabase = null;
    private InputMethodManager inputMethodManager = null;
    private ViewGroup addButton, delButton;
    private ViewGroup editInfo;
    PlaylistEditAdapter listAdapter = null;
    private AlsongMediaDBUpdatedListener mediaDbListener;
    private SortOrder sortOrder;
    PlaylistElement playlist = null;
    /**
     * Its order is the order finishWithResult writes back, and its positions match list view
     * positions, so checked positions index straight into it.
     */
    ArrayList musics = null;
    /**
     * Filled when the add button is tapped and read in onActivityResult, so it must keep its
     * contents until the picker returns.
     */
    private ArrayList selectedMusics = null;
    /**
     * Set by onDragStarted and cleared by onItemMoved, so a move is applied only after a drag has
     * started.
     */
    private boolean dragging = false;
    Dialog activeDialog = null;
    Dialog auxDialog = null;
    private String nowPath = "";
    /**
     * Starts at -1 so the first onResume applies the theme, unless themeId is itself -1.
     */
    private int appliedTheme = -1;
    private TextView addButtonText, delButtonText, actionText, countText, selectText;
    private View separator = null;
    private ViewGroup checkAllLayout = null;
    private ImageView checkAllImage = null, addImage = null, delImage = null;
    private View divider = null;

    /* checked items' state */
    private boolean allChecked;

    /**
     * Finish and return changes.
     */
    final void finishWithResult() {
        /* update playlist. */
        playlistDatabase.updatePlaylist(playlist.playlistId, musics);
        // Tells the calling activity that the playlist was written.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Load playlist information, list of musics.
     */
    private void loadPlaylist() {
        // The playlist extra is required; without it playlist.playlistId fails below.
        playlist = getIntent().getParcelableExtra("playlist");
        nowPath = getIntent().getStringExtra("nowPath");
        musics = new ArrayList();
        ArrayList<Pair<String, MusicElement>> pos_array = new ArrayList();

        // Fills pos_array with pairs; only each pair's second value, the song, is kept afterwards.
        MusicLibrary.getInstance(this).loadPlaylistSongs(pos_array, playlist.playlistId);
        // Sorting happens before the songs are copied out, so the list shows the current sort
        // order; only DATE order permits dragging.
        MusicSorter.sort(sortOrder, pos_array);

        Iterator<Pair<String, MusicElement>> it = pos_array.iterator();
        while(it.hasNext()) {
            Pair<String, MusicElement> tmp = it.next();
            musics.add(tmp.second);
        }
        // The adapter wraps this same musics list, so later changes to musics show after
        // notifyDataSetChanged.
        listAdapter = new PlaylistEditAdapter(this, musics);
        toolbar.setTitle(playlist.name);
        listView.setAdapter(listAdapter);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        refreshCheckState();
    }

    /**
     * Refresh ui features
     */
    final void refreshCheckState() {
        /* update 'check all' button. */
        int checked = getCheckedCount();
        ThemeManager tm = ThemeManager.getInstance();

        // The checked != 0 test keeps an empty playlist from counting as all checked: with 0 songs
        // and 0 checked the image stays off, while with 3 songs and 3 checked it turns on.
        if (checked != 0 && checked == musics.size()) {
            allChecked = true;
            ViewUtils.setViewBackground(checkAllImage, getResources().getDrawable(R.drawable.btn_check_on));
        } else {
            allChecked = false;
            ViewUtils.setViewBackground(checkAllImage, tm.getDrawable(62));
        }
        countText.setText(String.valueOf(checked));
    }

    private int getCheckedCount() {
        // Counts the entries the list view reports as checked; this count drives the toast guards
        // and the count text.
        return listView.getCheckedItemIds().length;
    }

    @Override
    public final void onItemMoved(int _from, int _to) {
        // Ignores moves that were not preceded by a drag start, and moves that leave the song
        // where it was.
        if (!dragging || _from == _to)
            return;

        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Cleared first, so the next move needs a new drag start.
        dragging = false;
        List list = musics;
        Object objs[] = list.toArray();
        Object tmp = list.get(_from);
        // Check states are kept by position, so they are copied here and shifted along with the
        // songs, then reapplied.
        boolean checks[] = new boolean[list.size()];

        for (int i = 0; i < checks.length; i ++) {
            checks[i] = listView.isItemChecked(i);
        }

        // Shifts the songs between the two positions by one toward _from. For [A,B,C,D,E] moving 1
        // to 3: objs[1]=C, objs[2]=D, then objs[3]=B gives [A,C,D,B,E]; the checks shift the same
        // way.
        if (_to > _from) {
            for (int i = _from; i < _to; i ++) {
                objs[i] = objs[i + 1];
                checks[i] = listView.isItemChecked(i + 1);
            }
        } else {
            for (int i = _from; i > _to; i --) {
                objs[i] = objs[i - 1];
                checks[i] = listView.isItemChecked(i - 1);
            }
        }
        objs[_to] = tmp;
        // The moved song carries its own check state to its new position.
        checks[_to] = listView.isItemChecked(_from); // Don't lose check of object

        // Refills the same list object the adapter holds, rather than replacing it, so the adapter
        // sees the new order.
        list.clear();
        for (Object item : objs)
            list.add((MusicElement) item);
        listAdapter.notifyDataSetChanged();
        // Checks are reapplied after notifyDataSetChanged, since the list view holds them by
        // position and not by song.
        for (int st = 0; st < checks.length; st ++) {
            listView.setItemChecked(st, checks[st]);
        }

        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // Swaps which toolbar item is visible, reversing the state set in onCreate, once the order
        // has changed.
        toolbar.getMenu().getItem(0).setVisible(false);
        toolbar.getMenu().getItem(1).setVisible(true);
    }

    @Override
    public final boolean canStartDrag() {
        // Reordering is allowed only when songs are shown in DATE order; otherwise a toast
        // explains and the drag is refused.
        if (sortOrder == SortOrder.DATE)
            return true;
        else {
            Toast.makeText(this, R.string.playlist_msg_change_order_unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public final void onDragStarted() {
        if (dragging == false)
            dragging = true;
    }

    @Override
    public final void onMediaDbUpdated() {
        // The songs are read again from the library after it changed; songs gone from it drop
        // out of the list.
        ViewUtils.refreshSongs(musics);
        listAdapter.notifyDataSetChanged();
    }

    /*
     * Select Playlist
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result acts; the extra is then read from data and must be present.
        if (resultCode == RESULT_OK) {
            PlaylistElement element = data.getParcelableExtra("selected_playlist");
            playlistDatabase.addSongs(element, selectedMusics);
            Toast.makeText(this, R.string.add_playlist_comit, Toast.LENGTH_SHORT).show();
            // After adding the songs, this also writes back the current order of musics and closes
            // the screen.
            finishWithResult();
        }
    }

    /*
     * Listeners
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        switch (viewID) {
            case R.id.PlayList_Editor_AddButton: {
                // With nothing checked a toast is shown and nothing else happens.
                if (getCheckedCount() == 0) {
                    Toast.makeText(this, R.string.select_playlist_for_delete_none_body, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Cleared first so repeated taps do not pile up songs from earlier selections.
                selectedMusics.clear();

                // The array can hold false entries for unchecked positions, so only entries whose
                // value is true are taken; each key is a position into musics.
                SparseBooleanArray items = listView.getCheckedItemPositions();
                if (items != null) {
                    int size = items.size();
                    for (int i = 0; i < size; i ++) {
                        if (items.valueAt(i)) {
                            selectedMusics.add(musics.get(items.keyAt(i)));
                        }
                    }
                }

                Intent selectPlaylistIntent = new Intent(context, SelectPlaylistForAdd.class);
                selectPlaylistIntent.putExtra("just_select_playlist", true);
                // Request code 0; onActivityResult does not look at the request code, only at the
                // result code.
                startActivityForResult(selectPlaylistIntent, 0);
                ((AlsongAndroid)getApplicationContext()).trackEvent("AddPlayList_Root", "AddPlaylist_Root_Playlist", "ListTouch_Edit_Select_Add");
                break;
            }

            case R.id.PlayList_Editor_DelButton: {
                if (getCheckedCount() == 0) {
                    Toast.makeText(this, R.string.select_playlist_for_delete_none_body, Toast.LENGTH_SHORT).show();
                    break;
                }

                ThemeManager tm = ThemeManager.getInstance();
                // Asks for confirmation with theme colors; every button press is passed to
                // DeleteSongsCallback.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                        .title(R.string.PlaylistDelete_Header)
                        .alwaysCallSingleChoiceCallback()
                        .theme(com.afollestad.materialdialogs.Theme.valueOf(getString(tm.getResId(3))))
                        .titleColor(tm.getColor(52))
                        .alwaysCallMultiChoiceCallback()
                        .alwaysCallInputCallback()
                        .contentColor(tm.getColor(53))
                        .content(R.string.PlaylistSongDelete_body)
                        .positiveText(R.string.select_playlist_for_delete_check_okay)
                        .negativeText(R.string.select_playlist_for_delete_check_cancel)
                        .onAny(new DeleteSongsCallback(this))
                        .show();
                break;
            }

            // The check-all layout, its text and its image all toggle the same select-all state.
            case R.id.select_all_check_layout:
            case R.id.select_playlist_edit_action_text:
            case R.id.select_playlist_edit_check_all:
                // Flips the flag last set by refreshCheckState, so after single-item clicks it
                // reflects the real state, not only the previous toggle.
                allChecked = !allChecked;
                if (allChecked) {
                    int count = listView.getCount();
                    for (int i = 0; i < count; i++)
                        listView.setItemChecked(i, true);
                } else
                    listView.clearChoices();
                // Recomputes the flag and count from the list view after the bulk change.
                refreshCheckState();
                break;

            default:
                break;
        }
    }

    /*
     * Activity stages
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* initialize. */
        super.onCreate(savedInstanceState);
        context = this;
        playlistDatabase = MediaIndexer.getInstance(this);
        // Registers this activity as the observer; onDestroy unregisters it.
        mediaDbListener = new AlsongMediaDBUpdatedListener(this, this);
        // Read once, so the order of this screen does not follow later sort changes.
        sortOrder = MusicSorter.getInstance(this).sortOrder;
        selectedMusics = new ArrayList();
        /* load ui. */
        setContentView(R.layout.playlist_local_editor);
        editInfo = (ViewGroup) findViewById(R.id.select_playlist_edit_info);
        separator = findViewById(R.id.editbutton_seperator);
        addButtonText = (TextView) findViewById(R.id.PlayList_Editor_AddButton_Text);
        delButtonText = (TextView) findViewById(R.id.PlayList_Editor_DelButton_Text);
        addButton = (ViewGroup) findViewById(R.id.PlayList_Editor_AddButton);
        delButton = (ViewGroup) findViewById(R.id.PlayList_Editor_DelButton);
        addImage = (ImageView) findViewById(R.id.PlayList_Editor_Add);
        delImage = (ImageView) findViewById(R.id.PlayList_Editor_Del);
        listView = (DnDListView) findViewById(R.id.SelectListView);
        loadingView = (RelativeLayout) findViewById(R.id.LoadingView);
        addButton.setOnClickListener(this);
        delButton.setOnClickListener(this);
        listView.setOnDragEventListener(this);
        listView.setDragListener(this);
        listView.setMovingListener(this);
        listView.setDropListener(this);
        // Multiple choice makes the list view's checked positions the selection used by the
        // buttons.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(false);
        listView.setDivider(null);

        checkAllLayout = (ViewGroup)findViewById(R.id.select_all_check_layout);
        checkAllImage = (ImageView)findViewById(R.id.select_playlist_edit_check_all);
        actionText = (TextView)findViewById(R.id.select_playlist_edit_action_text);
        checkAllLayout.setClickable(true);
        checkAllLayout.setOnClickListener(this);
        checkAllImage.setClickable(true);
        checkAllImage.setOnClickListener(this);
        actionText.setOnClickListener(this);

        countText = (TextView)findViewById(R.id.select_playlist_edit_count_text);
        selectText = (TextView)findViewById(R.id.select_playlist_edit_select_text);

        /* toolbar. */
        toolbar = (Toolbar) findViewById(R.id.select_playlist_edit_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new Toolbar.OnClickListener() {
            @Override
            public void onClick(View view) {
                Playlist_Local_EditActivity.this.finish();
            }

        });
        // Menu items are addressed by index 0 and 1; only one is visible at a time.
        toolbar.inflateMenu(R.menu.toolbar_playlist_add_menu);
        toolbar.getMenu().getItem(0).setVisible(true);
        toolbar.getMenu().getItem(1).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the add-to-playlist item saves and finishes; every click is reported as
                // handled.
                if (menuItem.getItemId() == R.id.action_select_add_to_playlist) {
                    finishWithResult();
                }
                return true;
            }
        });

        /* some initializing. */
        loadPlaylist();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops update callbacks that would otherwise reach a destroyed activity.
        mediaDbListener.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // In multiple-choice mode a tap toggles the row's check, so only the count and check-all
        // state need refreshing.
        refreshCheckState();
    }


    @Override
    protected void onResume() {
        super.onResume();

        FlurryAgent.onPageView();
        ThemeManager tm = ThemeManager.getInstance();
        int newTheme = tm.themeId;

        // Theme drawables and colors are reapplied only when the theme changed since the last
        // resume.
        if (appliedTheme != newTheme) {
            appliedTheme = newTheme;
            ViewUtils.setViewBackground(listView, tm.getDrawable(0));
            // The list selector is set only on HONEYCOMB and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                listView.setSelector(tm.getDrawable(3));
            // Redraws rows so they pick up the new theme, once the adapter exists.
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
            if (loadingView != null)
                ViewUtils.setViewBackground(loadingView, tm.getDrawable(0));
            ViewUtils.setViewBackground(addButton, tm.getDrawable(64));
            ViewUtils.setViewBackground(delButton, tm.getDrawable(66));
            addImage.setImageDrawable(tm.getDrawable(67));
            delImage.setImageDrawable(tm.getDrawable(68));
            editInfo.setBackgroundColor(tm.getColor(15));
            separator.setBackgroundResource(tm.getResId(16));
            addButtonText.setTextColor(tm.getColorStateList(55));
            delButtonText.setTextColor(tm.getColorStateList(55));
            actionText.setTextColor(tm.getColorStateList(54));
            selectText.setTextColor(tm.getColor(54));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((AlsongAndroid)getApplicationContext()).activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((AlsongAndroid)getApplicationContext()).activityStopped();
    }
}
