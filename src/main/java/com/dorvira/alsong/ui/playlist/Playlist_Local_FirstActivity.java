/*
 * Shows the list of local playlists inside a nested activity group and handles what the user does
 * with them. onCreate finds the views, binds to AlsongService through the application context and
 * walks up the parent chain to find the toolbars. Each onResume starts a LoadPlaylistsTask, but
 * only when playHistory is set, and shows a one-time tooltip. A tap pushes
 * Playlist_Local_SecondActivity onto the AbstractNavigateGroup. A long press or a menu request
 * opens a themed menu dialog. The static helpers give the same-package callback classes access to
 * private state such as focus handling and the add, rename and delete dialogs.
 */
package com.dorvira.alsong.ui.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.history.PlayRecord;
import com.dorvira.alsong.widget.adapter.PlaylistAdapter;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.TooltipManager;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.ui.SortOrder;
import com.dorvira.alsong.ui.local.AbstractNavigateGroup;
import com.dorvira.alsong.ui.menu.ItemMenuRequestListener;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.PlaylistElement;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Playlist_Local_FirstActivity extends AbstractPlaylistActivity implements
        android.widget.AdapterView.OnItemClickListener,
        android.widget.AdapterView.OnItemLongClickListener,
        ItemMenuRequestListener {

    //---------------------------------------application manager---------------------------------
    com.dorvira.alsong.database.MediaIndexer appDataHelper = null;
    /**
     * Fetched lazily by both setFocusedView and clearFocus, so either one can be called first.
     */
    private InputMethodManager inputMethodManager = null;

    ArrayList elementList;
    /**
     * Read from a string resource in onCreate; onItemClick appends "/" before passing it on as the
     * playlist_path extra.
     */
    private String playlistPath;
    //---------------------------------------views---------------------------------
    ListView tabListView;
    LinearLayout loadingView;

    //---------------------------------------add button---------------------------------
    LinearLayout addButton;
    /**
     * These views are found in onCreate and recolored in applyTheme, which dereferences all of
     * them except noResultView without a null check, so theming must not run before onCreate's
     * lookups.
     */
    private ImageView addIcon;
    private TextView addButtonText;
    private TextView noResultView;
    private ImageView addButtonSeparator;

    //---------------------------------------service---------------------------------
    private PlaylistTabServiceConnection serviceConnection;
    /**
     * Set through setServiceBound; onDestroy unbinds if either this or serviceBindRequested is
     * true.
     */
    boolean serviceBound;
    /**
     * Holds the boolean that bindService returned in onCreate.
     */
    private boolean serviceBindRequested;
    //---------------------------------------listeners---------------------------------
    private View.OnClickListener addButtonClickListener = new AddButtonClickListener(this);
    /**
     * A new task is created on each onResume; onPause cancels it and drops the reference only
     * while it is RUNNING.
     */
    LoadPlaylistsTask loadTask;

    /**
     * The one view that currently owns the soft keyboard; setFocusedView replaces it and
     * clearFocus always resets it to null.
     */
    private View focusedView = null;
    //---------------------------------------dialogs---------------------------------
    // add dialog
    MaterialDialog addDialog = null;
    // rename dialog
    MaterialDialog renameDialog = null;
    /**
     * Shared by the add and rename dialogs: whichever dialog was built last owns this field and
     * positiveButton.
     */
    EditText renameEditText;
    View positiveButton;

    /**
     * Checked for null in applyTheme but dereferenced directly in onItemMenuRequested.
     */
    PlaylistAdapter adapter = null;
    private LinearLayout tooltipView = null;

    //---------------------------------------sort playlist---------------------------------
    // Sort type
    int currentSortOrder = 0;
    // current toolbar
    Toolbar mainToolbar;
    /**
     * Both toolbars are located once in onCreate; onResume shows the main one and hides the
     * second.
     */
    Toolbar secondToolbar;
    //---------------------------------------Playlist Element, Items---------------------------------
    com.dorvira.alsong.data.PlaylistDataManager playHistory = null;
    //---------------------------------------Layout Views---------------------------------
    // root
    View emptyContainer;

    //---------------------------------------SharedPreferences---------------------------------
    private SharedPreferences preferences = null;

    /**
     * Builds a single-choice list dialog against the grandparent activity. The tag selects the
     * item set through ViewUtils.createListAdapter: callers pass 3 for default playlists and 6 for
     * the others. The chosen item reaches the given listener through MenuSelectionCallback.
     */
    private void showMenuDialog(final int tag, final String musicId, final AdapterView.OnItemClickListener
            listener) {
        final Activity group = this.getParent();

        // Without a parent activity there is no grandparent to build the dialog on, so the request
        // is dropped silently.
        if (group == null)
            return;

        final ThemeManager tm = ThemeManager.getInstance();
        final MaterialDialog menuDialog = new MaterialDialog.Builder(group.getParent())
                .title(musicId)
                .alwaysCallSingleChoiceCallback()
                .listSelector(tm.getResId(71))
                .titleColor(tm.getColor(52))
                .theme(Theme.valueOf(getString(tm.getResId(3))))
                .items(ViewUtils.createListAdapter(group.getParent(), tag))
                .itemsColor(tm.getColor(53))
                .itemsCallback(new MenuSelectionCallback(this, listener))
                .build();

        // fix separator line
        final int bottom = (int) getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom);

        ((ViewGroup.MarginLayoutParams) menuDialog.getTitleView().getLayoutParams()).setMargins(0, 0, 0, bottom);

        // The title is the playlist name, forced to one line with an end ellipsis so that a long
        // name cannot push the list down.
        TextView titleTextView = (TextView) menuDialog.getTitleView().findViewById(R.id.md_title);
        titleTextView.setTextColor(getResources().getColor(R.color.material_dialog_title));
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);

        // The list gets its own bottom margin after the title margin set above; both come from
        // dimension resources.
        final int margin = (int) getResources().getDimension(R.dimen.md_listitem_margin_bottom);
        ((ViewGroup.MarginLayoutParams) menuDialog.getRecyclerView().getLayoutParams()).setMargins(0, 0, 0, margin);

        menuDialog.show();
    }

    /**
     * Precondition: the argument is non-null, because requestFocus is called on it. Any previously
     * tracked view is cleared first, without force, so at most one view is tracked. Then the
     * keyboard is toggled with SHOW_FORCED.
     */
    private void setFocusedView(View focusedView) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (this.focusedView != null)
            clearFocus(false);
        this.focusedView = focusedView;
        this.focusedView.requestFocus();

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Asks for confirmation before deleting a playlist. DeleteDialogCallback receives the list
     * position and the element, and handles every button through onAny. Unlike showMenuDialog,
     * there is no null check on the parent here.
     */
    static void showDeletePlaylistDialog(Playlist_Local_FirstActivity activity, int position, PlaylistElement element) {
        Activity group = activity.getParent();
        ThemeManager tm = ThemeManager.getInstance();
        MaterialDialog deleteDialog = new MaterialDialog.Builder(group.getParent())
                .title(element.name)
                .alwaysCallSingleChoiceCallback()
                .titleColor(tm.getColor(52))
                .theme(Theme.valueOf(activity.getString(tm.getResId(3))))
                .alwaysCallMultiChoiceCallback()
                .alwaysCallInputCallback()
                .contentColor(tm.getColor(53))
                .content(R.string.msg_delete_playlist)
                .positiveText(R.string.final_alert_pos)
                .negativeText(R.string.final_alert_neg)
                .onAny(new DeleteDialogCallback(activity, position, element))
                .build();

        TextView titleTextView = (TextView) deleteDialog.getTitleView().findViewById(R.id.md_title);
        titleTextView.setTextColor(activity.getResources().getColor(R.color.material_dialog_title));
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        deleteDialog.show();
    }

    // adds the automatic playlists; "recent" means within the last 15 days
    static void addAutoPlaylists(Playlist_Local_FirstActivity activity, ArrayList list) {
        // The flags values 1, 2 and 3 set here are the same values that onItemClick switches on to
        // pick an analytics event.
        PlaylistElement recentlyAdded = new PlaylistElement();
        recentlyAdded.name = activity.getString(R.string.playlist_recent_added);
        recentlyAdded.flags = 1;
        // 1296000000 ms is 15 × 86,400,000 ms. For example, if 732 songs were added in that
        // window, the value is capped and songCount becomes 500.
        int addedCount = MusicLibrary.getInstance(activity).countSongsAddedSince(System.currentTimeMillis() - 1296000000L);
        recentlyAdded.songCount = addedCount > 500 ? 500 : addedCount;
        list.add(recentlyAdded);

        PlaylistElement recentlyPlayed = new PlaylistElement();
        recentlyPlayed.name = activity.getString(R.string.playlist_recent_played);
        recentlyPlayed.flags = 2;
        // Counts the play records whose lastPlayedTime is strictly newer than the cutoff. A record
        // played exactly 15 days ago is not counted.
        Set set = activity.playHistory.playRecords.entrySet();
        long currentTimeMillis = System.currentTimeMillis();
        Iterator iterator = set.iterator();
        int playedCount = 0;
        while (iterator.hasNext()) {
            if (currentTimeMillis - 1296000000L < ((PlayRecord) ((Map.Entry) iterator.next()).getValue()).lastPlayedTime) {
                playedCount++;
            }
        }
        recentlyPlayed.songCount = playedCount > 500 ? 500 : playedCount;
        list.add(recentlyPlayed);

        PlaylistElement mostPlayed = new PlaylistElement();
        mostPlayed.name = activity.getString(R.string.playlist_many_played);
        mostPlayed.flags = 3;
        int mostPlayedCount = 0;
        // Uses the full play history with no time limit: a song played 3 or more times counts and
        // one played twice does not. The result is capped at 100, not 500.
        for (Map.Entry entry : (Set<Map.Entry>) activity.playHistory.playRecords.entrySet()) {
            if (((PlayRecord) entry.getValue()).playCount >= 3) {
                mostPlayedCount++;
            }
        }
        mostPlayed.songCount = mostPlayedCount > 100 ? 100 : mostPlayedCount;
        list.add(mostPlayed);
    }

    /**
     * With force, a tracked view is always unfocused and its keyboard hidden. Without force, this
     * happens only while the input method reports that it is accepting text.
     */
    private void clearFocus(boolean force) {

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (focusedView != null && force) {
                focusedView.clearFocus();

                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } else {
            if (focusedView != null && (force || inputMethodManager.isAcceptingText())) {
                focusedView.clearFocus();

                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
        // Reset on every path, so the next setFocusedView never tries to clear a stale view.
        focusedView = null;
    }

    /**
     * The flag set here also allows onDestroy to unbind. This always returns true.
     */
    static boolean setServiceBound(Playlist_Local_FirstActivity activity) {
        activity.serviceBound = true;
        return true;
    }

    /**
     * Lets same-package helper classes reach the private default-name check.
     */
    static boolean checkDefaultPlaylist(Playlist_Local_FirstActivity activity, PlaylistElement element) {
        return activity.isDefaultPlaylist(element);
    }

    // if title is default value, return true
    private boolean isDefaultPlaylist(final PlaylistElement item) {
        boolean isDefault = false;
        final String[] titles = getResources().getStringArray(R.array.playlist_default_array);

        // The match ignores case, so a user playlist named like a default title in different
        // letters also counts as default and gets the tag-3 menu.
        for (int i = 0; i < titles.length ; ++i) {
            if (item.name.equalsIgnoreCase(titles[i])) {
                isDefault = true;
                break;
            }
        }

        return isDefault;
    }

    /**
     * The field is prefilled with the current name and the cursor is placed at its end. The dialog
     * is shown before focus is requested, and the positive button is disabled last, after show.
     * RenameTextWatcher is the only thing attached here that reacts to edits.
     */
    static void showRenameDialog(Playlist_Local_FirstActivity activity, PlaylistElement element) {
        ThemeManager tm = ThemeManager.getInstance();
        activity.renameDialog = new MaterialDialog.Builder(new ContextThemeWrapper(activity.getParent(),
                R.style.Theme_Light_Dialog))
                .title(R.string.PlaylistTitleEditor_Header)
                .alwaysCallSingleChoiceCallback()
                .titleColor(tm.getColor(52))
                .theme(Theme.valueOf(activity.getString(tm.getResId(3))))
                .alwaysCallMultiChoiceCallback()
                .alwaysCallInputCallback()
                .customView(R.layout.playlist_add_edittext_lollipop, true)
                .positiveText(R.string.select_song_for_add_dialog_okay)
                .negativeText(R.string.playlist_add_neg)
                .onAny(new RenameDialogCallback(activity, element))
                .build();
        // A touch outside does not cancel the dialog, so it only closes through its buttons or
        // through onPause and onDestroy.
        activity.renameDialog.setCanceledOnTouchOutside(false);
        activity.positiveButton = activity.renameDialog.getActionButton(DialogAction.POSITIVE);
        activity.renameEditText = (EditText) activity.renameDialog.getCustomView().findViewById(R.id.PlaylistAddEdittext);
        activity.renameEditText.setTextColor(tm.getColor(56));
        activity.renameEditText.setBackgroundResource(R.drawable.btn_dialog_edit_underline);
        activity.renameEditText.setText(element.name);
        activity.renameEditText.setSelection(element.name.length());
        activity.renameEditText.addTextChangedListener(new RenameTextWatcher(activity));
        activity.renameDialog.show();
        activity.setFocusedView(activity.renameDialog.getCustomView().findViewById(R.id.PlaylistAddEdittext));
        activity.positiveButton.setEnabled(false);
    }

    /**
     * Gives the helper classes a forced clearFocus, which hides the keyboard whether or not the
     * input method is taking text.
     */
    static void forceClearFocus(Playlist_Local_FirstActivity activity) {
        activity.clearFocus(true);
    }

    /**
     * Drops the stored rename dialog and always returns null.
     */
    static MaterialDialog resetRenameDialog(Playlist_Local_FirstActivity activity) {
        activity.renameDialog = null;
        return null;
    }

    /**
     * Same layout as the rename dialog but with an empty field and AddTextWatcher. Here focus is
     * requested before show, the reverse of the rename order.
     */
    static void showAddDialog(Playlist_Local_FirstActivity activity) {
        ThemeManager tm = ThemeManager.getInstance();
        activity.addDialog = new MaterialDialog.Builder(new ContextThemeWrapper(activity.getParent(),
                R.style.Theme_Light_Dialog))
                .title(R.string.playlist_add_title)
                .alwaysCallSingleChoiceCallback()
                .titleColor(tm.getColor(52))
                .alwaysCallMultiChoiceCallback()
                .alwaysCallInputCallback()
                .customView(R.layout.playlist_add_edittext_lollipop, true)
                .positiveText(R.string.select_song_for_add_dialog_okay)
                .negativeText(R.string.playlist_add_neg)
                .theme(Theme.valueOf(activity.getString(tm.getResId(3))))
                .onAny(new AddDialogCallback(activity))
                .build();
        activity.addDialog.setCanceledOnTouchOutside(false);
        activity.positiveButton = activity.addDialog.getActionButton(DialogAction.POSITIVE);
        // Reuses the renameEditText field, overwriting any reference left by an earlier rename
        // dialog.
        activity.renameEditText = (EditText) activity.addDialog.getCustomView().findViewById(R.id.PlaylistAddEdittext);
        activity.renameEditText.setTextColor(tm.getColor(56));
        activity.renameEditText.setBackgroundResource(R.drawable.btn_dialog_edit_underline);
        activity.renameEditText.addTextChangedListener(new AddTextWatcher(activity));
        activity.setFocusedView(activity.addDialog.getCustomView().findViewById(R.id.PlaylistAddEdittext));
        activity.addDialog.show();
        activity.positiveButton.setEnabled(false);
    }

    // items menu callback
    @Override
    public final void onItemMenuRequested(final int position) {
        // Same menu as a long press, but the element comes from the adapter field instead of the
        // AdapterView.
        final PlaylistElement item = (PlaylistElement) adapter.getItem(position);
        final int icon = isDefaultPlaylist(item) ? 3 : 6;
        showMenuDialog(icon, item.name, new ItemMenuListener(this, position, item));
    }

    // applies the theme's drawables and colors to this screen's views
    @Override
    protected final void applyTheme(ThemeManager aThemeManager) {
        // Applies the parent's theme first, then this screen's list, add-button and empty-view
        // styling.
        super.applyTheme(aThemeManager);
        ViewUtils.setViewBackground(tabListView, aThemeManager.getDrawable(0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setSelector is applied only on Honeycomb and later.
            tabListView.setSelector(aThemeManager.getDrawable(3));
        }

        if (adapter != null) {
            // Redraws the rows so the adapter can pick up the new theme colors.
            adapter.notifyDataSetChanged();
        }

        ViewUtils.setViewBackground(addIcon, aThemeManager.getDrawable(32));
        addButtonText.setTextColor(aThemeManager.getColorStateList(33));

        if (noResultView != null)
            noResultView.setTextColor(aThemeManager.getColor(59));

        addButtonSeparator.setBackgroundResource(aThemeManager.getResId(16));
        addButton.setBackgroundColor(aThemeManager.getColor(15));

        // empty list view
        View rootEmptyContainer = findViewById(R.id.playListEmptyContainer);
        ViewUtils.setViewBackground(rootEmptyContainer, aThemeManager.getDrawable(0));

        ((ImageView)rootEmptyContainer.findViewById(R.id.ivBackgroundNoPlayList))
                .setImageDrawable(aThemeManager.getDrawable(19));
    }


    @Override
    protected final void onSortChanged() {
        // The order matters: index 0 is manual order and index 1 is by title. The preselected
        // index is 1 only when the current sort order is ALPHABET.
        final String[] titles = {
                getString(R.string.sort_type_order),
                getString(R.string.sort_type_title)
        };

        final MusicSorter sorter = MusicSorter.getInstance(this);
        final int index = sorter.sortOrder == SortOrder.ALPHABET ? 1 : 0;
        // Like the menu dialogs, the sort dialog is attached to the grandparent activity;
        // SortCallback receives the sorter.
        MusicSorter.showSortDialog(getParent().getParent(), titles, index, new SortCallback
                (this, sorter)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent aData) {
        super.onActivityResult(requestCode, resultCode, aData);
        // Only logs; no result codes are handled here.
        Log.d("dbg", "onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses alsongTheme.
        setTheme(R.style.alsongTheme);
        setContentView(R.layout.playlist_local_first);

        elementList = new ArrayList();
        playlistPath = getString(R.string.playlist_local);

        appDataHelper = com.dorvira.alsong.database.MediaIndexer.getInstance(this);

        emptyContainer = findViewById(R.id.playListEmptyContainer);

        // find views
        tabListView = (ListView) findViewById(R.id.TabListView);

        addButton = (LinearLayout) findViewById(R.id.addButton);
        addButton.setOnClickListener(addButtonClickListener);
        addIcon = (ImageView) findViewById(R.id.iconAddButton);
        addButtonText =(TextView) findViewById(R.id.textAddButton);
        noResultView = (TextView) findViewById(R.id.tvNoResultView);
        addButtonSeparator = (ImageView) findViewById(R.id.addbutton_seperator);

        loadingView = (LinearLayout)findViewById(R.id.TabLoadingView);

        // set list item behavior
        tabListView.setOnItemLongClickListener(this);
        tabListView.setOnItemClickListener(this);

        // bind to service
        serviceConnection = new PlaylistTabServiceConnection(this);

        Intent intent = new Intent(this.getApplicationContext(), AlsongService.class);
        // Binds through the application context; onDestroy must unbind through that same context.
        serviceBindRequested = this.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Activity parent = getParent();

        mainToolbar = null;
        secondToolbar = null;

        // Climbs the parent chain until a main_toolbar is found or no parent is left. For example,
        // if the parent has no main_toolbar but the grandparent does, both toolbars come from the
        // grandparent.
        while(parent != null && mainToolbar == null)
        {
            mainToolbar = (Toolbar)parent.findViewById(R.id.main_toolbar);
            if (mainToolbar != null)
            {
                secondToolbar = (Toolbar)parent.findViewById(R.id.second_toolbar);
            }
            else {
                parent = parent.getParent();
            }
        }
        // app state preferences
        if (preferences == null)
            preferences = ViewUtils.getPreferences(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only dialogs still on screen are dismissed here. The unbind happens whenever the bind
        // request succeeded or the connection has reported the service bound.
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }

        if (serviceBound || serviceBindRequested) {
            this.getApplicationContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        // The element's flags become playlist_type, so 1, 2 and 3 open the automatic lists. The
        // element itself goes into the intent, which compiles only because PlaylistElement is
        // Parcelable or Serializable.
        PlaylistElement selectedItem = (PlaylistElement)aParent.getItemAtPosition(aPosition);
        Intent intent = new Intent(this, Playlist_Local_SecondActivity.class);
		
		int type = selectedItem.flags;
        intent.putExtra("playlist_type", type);
        intent.putExtra("playlist_path", playlistPath + "/");
        intent.putExtra("playlist_item", selectedItem);

        ((AbstractNavigateGroup) (this.getParent())).pushActivity("LocalPlaylistSecondActivity", intent);
        AlsongAndroid application = (AlsongAndroid )getApplicationContext();

        // Every flags value other than 1, 2 and 3, such as 0 for a user playlist, logs the
        // Playlist_CreatingList event.
        switch(type) {
            default:
                FlurryAgent.logEvent("Playlist_CreatingList");
                application.trackEvent("PlayList", "Playlist_CreatingList");
                break;

            case 1:
                FlurryAgent.logEvent("Playlist_AddMusic_Recent");
                application.trackEvent("PlayList", "Playlist_AddMusic_Recent");
                break;

            case 2:
                FlurryAgent.logEvent("Playlist_PlayingMusic_Recent");
                application.trackEvent("PlayList", "Playlist_PlayingMusic_Recent");
                break;

            case 3:
                FlurryAgent.logEvent("Playlist_WithLotsOfMusic");
                application.trackEvent("PlayList", "Playlist_WithLotsOfMusic");
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        // Returns true to consume the long press, so onItemClick does not also fire for it.
        final Adapter listAdapter = aParent.getAdapter();
        final PlaylistElement item = (PlaylistElement) listAdapter.getItem(aPosition);
        final int icon = isDefaultPlaylist(item) ? 3 : 6;
        showMenuDialog(icon, item.name, new ItemMenuListener
                (this, aPosition, item));
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is released before the add dialog is dismissed. The rename dialog is only
        // dismissed, and both references are kept.
        if (addDialog != null) {
            clearFocus(false);
            addDialog.dismiss();
        }
        if (renameDialog != null) {
            renameDialog.dismiss();
        }

        // A task that is still PENDING or already FINISHED is left alone and its reference kept.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the menu has at least three items; otherwise getItem throws.
        menu.getItem(2).setEnabled(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // The theme is set before super.onResume, matching the order used in onCreate.
        setTheme(R.style.alsongTheme);

        super.onResume();

        FlurryAgent.onPageView();

        // load playlists
        // check history instance
        if (playHistory != null) {
            // Nothing is loaded while playHistory is null; otherwise a new task starts on every
            // resume.
            loadTask = new LoadPlaylistsTask(this);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later the task runs on the application's executor; older
                // versions use execute().
                loadTask.executeOnExecutor(((AlsongAndroid) getApplicationContext()).getExecutor());
            } else {
                loadTask.execute();
            }
        }

        if (mainToolbar != null)
            mainToolbar.setVisibility(View.VISIBLE);

        if (secondToolbar != null)
            secondToolbar.setVisibility(View.GONE);
        tooltipView = (LinearLayout)findViewById(R.id.PlaylistFirstOnceTooltip);
        tooltipView.setOnClickListener(new TooltipClickListener(this));

        // The flag is committed before the tooltip is dismissed, so it appears at most once even
        // if the app stops within the 5 seconds.
        if (!preferences.getBoolean("playlist_once_tooltip", false)) {

            tooltipView.setVisibility(View.VISIBLE);
            TooltipManager.getInstance().setOnceTooltipView(tooltipView);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("playlist_once_tooltip", true);
            editor.commit();

            // run the tooltip runnable after 5 seconds
            Handler delayHandler = new Handler();
            // The Handler is created on the UI thread, so the dismiss runnable runs on it 5000 ms
            // later.
            delayHandler.postDelayed(new TooltipDismissRunnable(this), 5000);
        }
        else {
            // INVISIBLE keeps the tooltip's layout space, unlike GONE.
            tooltipView.setVisibility(View.INVISIBLE);
        }
    }
}
