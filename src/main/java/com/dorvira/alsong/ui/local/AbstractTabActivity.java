/*
 * Base activity for tabs that show music items in a ListView or GridView, with a side index bar, a
 * scroll bubble and a loading layout. Loading goes through loadOrDefer. It starts a LoadDataTask
 * through startLoadTask, or sets loadPending while a load is running so that runPendingLoad can
 * start the deferred load later. onResume calls checkDataMerged, which calls the subclass's
 * reloadData when a reload is flagged, and reapplies the theme when ThemeManager's id has changed.
 * Subclasses supply the views and listAdapter and implement reloadData, updateAdapter and
 * getSourceItems. Dialogs and removals report back through helper listener classes and the player
 * binder held by playerHelper.
 */
package com.dorvira.alsong.ui.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.list.adapter.MusicListAdapter;
import com.dorvira.alsong.list.adapter.MusicRowItem;
import com.dorvira.alsong.list.adapter.RowItem;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.menus.SelectItemsForAdd;
import com.dorvira.alsong.ui.ActivityDelegate;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.ListTabCallback;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own touch, animation, scroll and item-click listener, so subclasses can
 * register this instance on their list, grid and bubble views and get the shared side-index and
 * scroll-bubble handling.
 */
public abstract class AbstractTabActivity extends AppCompatActivity
                implements View.OnTouchListener,
                Animation.AnimationListener,
                AbsListView.OnScrollListener,
                AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener,
                ListTabCallback
{

    // ========================================================================
    // Constants
    // ========================================================================

    private static final String TAG = "AbstractTabActivity";
    /**
     * How long hideIndexRunnable waits after scrolling goes idle, or after a touch ends with a
     * hide pending: 1000 ms.
     */
    private static final int SIDE_INDEX_HIDE_DELAY_MS = 1000;

    /**
     * Sentinel for currentPosition; -1 can never be a valid adapter position.
     */
    private static final int LONGPRESS_NOT_SHOWN = -1;

    // ========================================================================
    // Static fields
    // ========================================================================

    static float scrollOffset = 0;
    /**
     * Static, so one value is shared by every tab instance. scrollToSideIndex reads it as a
     * vertical offset inside the side index and divides it by the per-section height to pick a
     * section.
     */
    static float scrollPosition;

    // ========================================================================
    // Instance fields
    // ========================================================================

    /**
     * Binds to the music service and gives access to its binder.
     */
    protected ActivityDelegate playerHelper;

    /**
     * Enables gestures detection
     */
    private GestureDetector gestureDetector;

    /**
     * A backing reference to the array adapter
     */
    protected MusicListAdapter listAdapter;

    /**
     * The items shown by this tab
     */
    protected ArrayList items = new ArrayList();

    /**
     * Layout shown while items are loading
     */
    protected LinearLayout loadingLayout = null;

    /**
     * GridView to use
     */
    protected GridView gridView = null;

    /**
     * The ListView used to show items
     */
    protected ListView listView = null;

    /**
     * The layout to use for the side index bar
     */
    protected View sideIndexView = null;

    /**
     * The 'scroll bubble' view
     */
    protected ImageView scrollBubble = null;

    /**
     * Content view, hidden while loading
     */
    protected View contentView = null;

    /**
     * The layout for the plus button areas
     */
    protected View addButtonLayout = null;

    /**
     * The floating add button
     */
    protected ImageView addIcon = null;

    /**
     * Columns of the grid, where the tab shows one
     */
    protected int numColumns = 1;

    /**
     * Internal indicator that we are in the process of loading items
     */
    protected boolean isLoading = false;

    /**
     * Is a load pending (because it was deferred because we were loading already?)
     */
    boolean loadPending = false;

    /**
     * Set while an item click is being handled
     */
    protected boolean isNavigating = false;

    protected boolean isProcessing = false;

    /**
     * track if we are touching the listview
     */
    boolean isTouching;

    /**
     * Time the listview last stopped scrolling
     */
    long lastScrollTime;

    /**
     * Should the scroll bubble be hidden once the touch ends?
     */
    boolean hasPendingScrollHide;

    protected Thread worker = null;

    protected ArrayList selectedItems = new ArrayList();

    /**
     * A handy global prefs source
     */
    private SharedPreferences prefs = null;

    /**
     * Starts at LONGPRESS_NOT_SHOWN, so no position is selected until one is set.
     */
    protected int currentPosition = LONGPRESS_NOT_SHOWN;

    /**
     * Reset to null by the static clearRefreshThread helper.
     */
    Thread refreshThread = null;

    /**
     * Has the data source changed since our last load?
     */
    protected boolean needsReload = true;

    /**
     * Is data merged?
     */
    private boolean dataMerged = false;

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper. The
     * delayed side-index hide and the deferred scroll both run through it, which lets
     * removeCallbacks cancel a pending hide.
     */
    protected Handler handler = new Handler();

    /**
     * Recoloured by applyTheme when a subclass has set it.
     */
    protected TextView headerTextView;
    protected TextView summaryTextView;

    protected int tabIndex = 1;
    /**
     * Starts at -1, so the first onResume reapplies the theme unless ThemeManager reports that
     * same id.
     */
    private int currentThemeId = -1;
    /**
     * Once true, updateSideIndex does nothing, so it must be reset to false before the index can
     * be rebuilt for new sections.
     */
    public boolean sideIndexBuilt = false;
    /**
     * Kept so onDestroy can cancel the running task and cut its link back to this activity.
     */
    private LoadDataTask loadTask = null;
    /**
     * Last side-index height accepted by isValidIndexHeight; 0 means no height has been taken yet.
     */
    private int sideIndexHeight = 0;
    /**
     * Section count from the last index build; scrollToSideIndex divides the index height by it.
     */
    private int sideIndexSize;
    /**
     * The bubble's running fade, recorded in onAnimationStart so onScrollStateChanged can cancel
     * it when scrolling resumes.
     */
    private Animation fadeAnimation;

    /**
     * Holds a ReloadRunnable bound to this activity, ready to be posted when a deferred reload is
     * wanted.
     */
    protected Runnable pendingRunnable = new ReloadRunnable(this);

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, and
     * this returns the inner adapter. Any adapter that is neither a wrapper nor a MusicListAdapter
     * makes the cast throw ClassCastException.
     */
    protected static MusicListAdapter unwrapAdapter(Adapter adapter){
        if(adapter instanceof HeaderViewListAdapter){
            return (MusicListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (MusicListAdapter) adapter;
        }
    }

    /**
     * Static helper that lets other classes clear this activity's refreshThread; it returns null
     * in every case.
     */
    static Thread clearRefreshThread(AbstractTabActivity activity){
        activity.refreshThread = null;
        return null;
    }

    /**
     * Starts the load that was deferred while another load was running.
     */
    static void runPendingLoad(AbstractTabActivity activity){
        // The flag is cleared before startLoadTask so that one deferred request starts exactly one
        // load. Several loadOrDefer calls made during a load collapse into this single flag.
        if(activity.loadPending){
            activity.loadPending = false;
            activity.startLoadTask();
        }
    }

    // ========================================================================
    // Handle behaviours
    // ========================================================================

    Runnable hideIndexRunnable = new HideSideIndexRunnable(this);

    /**
     * Shared click handler that subclasses can attach to buttons such as the add button.
     */
    protected View.OnClickListener clickListener = new TabClickListener(this);

    /**
     * Only touches that reach the activity itself go to the gesture detector; the detector is
     * created in onCreate, so this must not run before onCreate.
     */
    public boolean onTouchEvent(MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed(){
        // When the tab is hosted by a navigation group, back navigation is left to that group. The
        // cast requires any parent to be an AbstractNavigateGroup; a standalone tab just finishes.
        final AbstractNavigateGroup parent = (AbstractNavigateGroup) getParent();
        if (parent != null){
            parent.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        isNavigating = false;
        // prefs is read by checkDataMerged and written by removeTracks, so it has to be set before
        // the first onResume.
        prefs = ViewUtils.getPreferences(this);
        needsReload = true;
        // With dataMerged false, the first checkDataMerged sees the preference (true by default)
        // as different, which forces a reload.
        dataMerged = false;
        // The delegate binds to the music service; detach in onDestroy is the matching call.
        // playerHelper.binder stays null until the binding completes, which is why every binder
        // use checks for null.
        playerHelper = new ActivityDelegate(this, getApplicationContext());
        playerHelper.attach();
        gestureDetector = new GestureDetector(this, new TabGestureListener(this));
        sideIndexView = findViewById(R.id.sideIndex);
    }

    public boolean onCreateOptionsMenu(Menu menu){
        return false;
    }

    @Override
    public void onDestroy(){
        isDestroyed = true;
        try {
            if(listAdapter != null)
                listAdapter.released = true;
                listAdapter.release();
        } catch(NullPointerException e){
            // Seems to be thrown in null adapters.
        }

        // Adapters are taken off the views before super.onDestroy, so the views no longer hold the
        // released adapter.
        if(listView != null)
            listView.setAdapter(null);

        if(gridView != null)
            gridView.setAdapter(null);

        super.onDestroy();
        // Detached after super.onDestroy, which ends the service binding made in onCreate.
        playerHelper.detach();

        // cancel(true) may interrupt the running task. Swapping in an empty WeakReference means
        // that if the task finishes anyway, it finds no activity to update.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask.activity = new WeakReference(null);
        }
    }

    /**
     * Turns an adapter position into an item index by subtracting the section header rows (type 1)
     * found among the rows before it. Example: rows [header, song, song, header, song] and
     * position 4 gives 2 headers in rows 0–3, so the scroll target is 2. A result of 0 or less
     * becomes 0, and position 0 does nothing.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        // OK we need to compute the real position at this stage, so we need to account for the
        // displayed items - the headers etc.
        int corrected = 0;
        if(position > 0){
            int sectionsSeen = 0;
            Iterator it = listAdapter.rows.iterator();
            for(int i = 0; it.hasNext() && i < position; i++){
                RowItem row = (RowItem) it.next();
                if(row.getType() == 1)
                    sectionsSeen++;
            }
            scrollToItemDelayed(position - sectionsSeen > 0 ? position - sectionsSeen : corrected);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // The Menu key walks up the parent chain to the first AlsongTabActivity and opens its
        // overflow menu. The key is passed to super whether or not such a parent exists.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            Activity parent = getParent();
            if(parent != null){
                while(parent != null){
                    if(parent instanceof AlsongTabActivity){
                        AlsongTabActivity tabParent = (AlsongTabActivity) parent;
                        tabParent.openOverflowMenu();
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Clears the flag set by scrollToItemDelayed and by item clicks, so the tab is not left in
        // the navigating state after it comes back.
        isNavigating = false;
    }

    public boolean onPrepareOptionsMenu(Menu menu){
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs before the theme check, so a pending reload starts first.
        checkDataMerged();
        ThemeManager themeManager = ThemeManager.getInstance();
        int themeId = themeManager.themeId;
        // Theme work runs only when the id changes. listAdapter must already be set by the
        // subclass here, because it is used without a null check.
        if(this.currentThemeId != themeManager.themeId){
            this.currentThemeId = themeId;
            applyTheme(themeManager);
            listAdapter.notifyDataSetInvalidated();
            listAdapter.notifyDataSetChanged();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

    /**
     * Going idle records the time and reschedules the hide one second later; the earlier post is
     * removed first, so only one hide is ever pending. Any other state cancels a running fade,
     * drops the pending hide and hides the bubble at once. Nothing happens when the tab has no
     * bubble.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState){
        if(scrollBubble != null){
            switch(scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    lastScrollTime = System.currentTimeMillis();
                    handler.removeCallbacks(hideIndexRunnable);
                    handler.postDelayed(hideIndexRunnable, SIDE_INDEX_HIDE_DELAY_MS);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                default:
                    if(this.fadeAnimation != null){
                        this.fadeAnimation.cancel();
                        this.fadeAnimation = null;
                    }
                    handler.removeCallbacks(hideIndexRunnable);
                    scrollBubble.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                if(hasPendingScrollHide){
                    handler.postDelayed(hideIndexRunnable, SIDE_INDEX_HIDE_DELAY_MS);
                }
                break;
        }
        return false;
    }

    /**
     * Assumes scrollBubble is non-null, since this animation runs on the bubble.
     */
    public void onAnimationStart(Animation anim){
        this.fadeAnimation = anim;
        scrollBubble.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation anim){
        this.fadeAnimation = null;
    }

    public void onAnimationRepeat(Animation anim){}

    protected void onActivityResult(int reqCode, int resultCode, Intent data){}

    protected abstract void updateAdapter();

    // ========================================================================
    // General utility methods
    // ========================================================================

    private boolean isValidIndexHeight(int height){
        // The first height is always accepted, even 0, because nothing has been stored yet. After
        // that, only a non-zero height that differs from the stored one replaces it. Example:
        // stored 800 and new 0 keeps 800, while new 760 replaces it.
        boolean isValid = false;
        if(sideIndexHeight == 0)
            // The index has not been drawn at least once before.
            isValid = true;
        else if(height != 0 && sideIndexHeight != height){
            isValid = true;
        }
        return isValid;
    }

    protected abstract void reloadData();

    boolean isDestroyed;

    /**
     * isLoading is set before anything else, so a loadOrDefer call made meanwhile defers instead
     * of starting a second task. Every content view is hidden and the loading layout shown, and
     * the old adapter is released before the new task starts. On API 11 and later the task runs on
     * the application's shared executor, which needs the application object to be an
     * AlsongAndroid.
     */
    private void startLoadTask(){
        isLoading = true;

        if(this.loadingLayout != null) this.loadingLayout.setVisibility(View.VISIBLE);
        if(this.contentView != null) this.contentView.setVisibility(View.GONE);
        if(this.listView != null) this.listView.setVisibility(View.GONE);
        if(this.gridView != null) this.gridView.setVisibility(View.GONE);
        if(this.sideIndexView != null) this.sideIndexView.setVisibility(View.GONE);
        if(this.scrollBubble != null) this.scrollBubble.setVisibility(View.GONE);

        if(listAdapter != null)
            listAdapter.release();

        loadTask = new LoadDataTask(this, this);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            loadTask.executeOnExecutor(((AlsongAndroid) getApplicationContext()).getExecutor(),
                            new Boolean[]{ false });
        } else {
            loadTask.execute(new Boolean[0]);
        }
    }

    /**
     * Sets isNavigating at once, but the scroll is posted to the handler, so it runs after the
     * current click or layout pass has finished.
     */
    protected final void scrollToItemDelayed(final int position){
        isNavigating = true;
        handler.post(new ScrollToItemRunnable(this, position));
    }

    /**
     * Builds the index once per sideIndexBuilt cycle. Each entry in listAdapter.sections is an
     * Object[] whose first element is the label. If there are no sections, the flag stays false
     * and a later call tries again.
     */
    public final void updateSideIndex(){
        if(!sideIndexBuilt){
            LinearLayout sideIndex = (LinearLayout) this.findViewById(R.id.sideIndex);
            if(sideIndex == null){
                Log.e(TAG, "none sideIndex layout in updateSideIndexList()");
            } else {
                sideIndex.removeAllViews();
                ThemeManager themeManager = ThemeManager.getInstance();
                List sections = listAdapter.sections;
                sideIndexSize = sections.size();
                if(sideIndexSize > 0){
                    int height = sideIndex.getHeight();
                    if(isValidIndexHeight(height))
                        sideIndexHeight = height;
                    // Both operands are ints, so this is integer division and Math.floor changes
                    // nothing. Example: a height of 800 and 27 sections give a step of 29. If no
                    // height has been measured yet, the step is 0 and the weight of 1 on each
                    // child decides the layout.
                    int stepSize = (int) Math.floor(sideIndexHeight / sideIndexSize);
                    // create alphabet list
                    double all_count = 1;
                    TextView tmp = null;
                    for(all_count = 1; all_count <= sideIndexSize; all_count++){
                        String strIndex = ((Object[]) sections.get((int) all_count - 1))[0].toString();
                        // A label equal to the marker string gets a clickable dot image instead of
                        // a text label, with the same weight and height as the letters.
                        if(strIndex.compareTo("\u25cf") == 0){
                            ImageView dot = new ImageView(this);
                            dot.setClickable(true);
                            dot.setImageResource(R.drawable.sidebar_index_dot);
                            LinearLayout.LayoutParams layoutParam =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            dot.setLayoutParams(layoutParam);
                            dot.getLayoutParams().height = stepSize;
                            sideIndex.addView(dot);
                        } else {
                            tmp = new TextView(this);
                            tmp.setText(strIndex);
                            tmp.setGravity(Gravity.CENTER);
                            tmp.setTextColor(themeManager.getColor(21));
                            LinearLayout.LayoutParams layoutParam =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            tmp.setLayoutParams(layoutParam);
                            tmp.getLayoutParams().height = stepSize;
                            tmp.setIncludeFontPadding(false);
                            tmp.setTextSize(12);
                            sideIndex.addView(tmp);
                        }
                    }
                    // Touches on the index are handled by SideIndexTouchListener, attached only
                    // after all the children exist.
                    sideIndex.setOnTouchListener(new SideIndexTouchListener(this));
                    this.sideIndexBuilt = true;
                }
            }
        }
    }

    /**
     * Shows the options dialog for the item at the given position.
     */
    public final void showItemOptions(int position){
        // For a sectioned adapter, section header rows (view type 1) are ignored and other rows
        // give their element. Otherwise the position indexes items directly, so items must be in
        // the same order as the list. The dialog uses list mode 0 and is titled with the element's
        // title.
        MusicListAdapter adapter = unwrapAdapter(listView.getAdapter());
        MusicElement element = null;
        if(adapter.isSectioned){
            if(adapter.getItemViewType(position) == 1){
                return; // Do nothing.
            } else {
                MusicRowItem row = (MusicRowItem) adapter.getRow(position);
                element = row.element;
            }
        } else {
            element = (MusicElement) items.get(position);
        }
        showTitledListDialog(0, element.title, new ItemOptionsDialogListener(this, element.title,
                        position, element));
    }

    public final MusicElement getElementAt(int index){
        // The cast is made without unwrapping, so the list's adapter must itself be a
        // MusicListAdapter. It returns null for a section header row in a sectioned adapter.
        MusicListAdapter adapter = (MusicListAdapter) listView.getAdapter();
        if(adapter.isSectioned){
            if(adapter.getItemViewType(index) == 1)
                return null;
            MusicRowItem row = (MusicRowItem) adapter.getRow(index);
            return row.element;
        }
        return adapter.getSongAt(index);
    }

    /**
     * Maps scrollPosition onto a section. Example: an 800-pixel index with 20 sections gives a
     * 40-pixel step, so scrollPosition 130 selects section 3. If the label is in sectionMap, the
     * list position comes from the map; otherwise it is parsed from the entry's second element. A
     * negative position, or an index past the section list, leaves the selection unchanged.
     */
    public final void scrollToSideIndex(){
        LinearLayout sideIndex = (LinearLayout) this.findViewById(R.id.sideIndex);
        if(sideIndex == null){
            Log.e(TAG, "none sideIndex layout in displayListItem()");
        } else {
            int height = sideIndex.getHeight();
            if(isValidIndexHeight(height))
                sideIndexHeight = height;
            double stepSize = (double) sideIndexHeight / (double) sideIndexSize;
            int posIndex = (int) (scrollPosition / stepSize);
            if(posIndex < 0){
                Log.e(TAG, "itemPostion is -1 in displayListItem()");
            } else {
                HashMap map = listAdapter.sectionMap;
                List list = listAdapter.sections;
                if(posIndex < list.size()){
                    Object[] sectionData = (Object[]) list.get(posIndex);
                    if(!map.containsKey(sectionData[0])){
                        int position = Integer.parseInt(sectionData[1].toString());
                        if(position >= 0)
                            listView.setSelection(position);
                    } else {
                        int position = (Integer) map.get(sectionData[0]);
                        if(position >= 0)
                            listView.setSelection(position);
                    }
                }
            }
        }
    }

    /**
     * In a sectioned adapter, position indexes rows, including headers. The fast-bar order
     * preference is reset first, and then both the row and its element are removed. Otherwise the
     * element at position is removed from the flat list. The player and ViewUtils are then given
     * the ids of all the tracks passed in, not just the removed row.
     */
    public final void removeTracks(int position, ArrayList tracks){
        if(listAdapter.isSectioned){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("global_fastbar_order_no_change", false);
            editor.commit();
            MusicRowItem row = (MusicRowItem) listAdapter.rows.remove(position);
            MusicElement element = row.element;
            listAdapter.removeElement(element);
        } else {
            listAdapter.elements.remove(position);
            listAdapter.notifyDataSetChanged();
        }
        updateAdapter();
        int[] trackIds = new int[tracks.size()];
        for(int i = 0; i < trackIds.length; i++)
            trackIds[i] = ((MusicElement) tracks.get(i)).trackIdNumber;

        if(playerHelper.binder != null)
            playerHelper.binder.removeTracks(trackIds);

        ViewUtils.notifyTracksRemoved(this, tracks);
    }

    /**
     * Walks the checked positions from the highest key down, so that removing one item does not
     * shift the positions of lower items still to be processed. Each key is reduced by one before
     * the lookup, which skips one leading row. Example: checked keys 3 and 5 remove adapter items
     * 4 and then 2. A null array removes nothing, but updateAdapter and the notifications still
     * run.
     */
    public final void deleteCheckedItems(SparseBooleanArray sbArray){
        ArrayList <MusicElement> deletedList = new ArrayList <MusicElement>();
        if(sbArray != null){
            for(int i = sbArray.size() - 1; i >= 0; i--){
                // Only checked positions are removed.
                if(sbArray.valueAt(i)){
                    MusicListAdapter adapter = unwrapAdapter(listAdapter);
                    MusicElement item = (MusicElement) adapter.getItem(sbArray.keyAt(i) - 1);
                    Log.d(TAG, "delete item title: " + item.title);
                    adapter.removeElement(item);
                    deletedList.add(item);
                }
            }
        }

        updateAdapter();

        // Tell the player which tracks were removed.
        int[] trackIds = new int[deletedList.size()];
        // The track ids go to the service only while it is bound; ViewUtils is notified either
        // way.
        for(int i = 0; i < trackIds.length; i++)
            trackIds[i] = deletedList.get(i).trackIdNumber;

        if(playerHelper.binder != null){
            playerHelper.binder.removeTracks(trackIds);
        }

        ViewUtils.notifyTracksRemoved(this, deletedList);
    }

    /**
     * Reloads the tab's data.
     */
    @Override
    public final void refresh(){
        reloadData();
    }

    /**
     * Each block runs only for the views the subclass has set, so a list-only tab skips the grid
     * parts. Containers are found by id, and missing ones are skipped. The list selector is set
     * only on API 11 and later, while the grid selector is always set.
     */
    public void applyTheme(ThemeManager themeManager){
        if(listView != null && listView.getAdapter() != null){
            listAdapter.notifyDataSetChanged();
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                listView.setSelector(themeManager.getDrawable(3));
        }

        if(gridView != null && gridView.getAdapter() != null){
            listAdapter.notifyDataSetChanged();
        }

        if(listView != null){
            View container = findViewById(R.id.TabListContainer);
            if(container != null){
                ViewUtils.setViewBackground(container,
                                themeManager.getDrawable(0));
            }
        }

        if(gridView != null){
            View container = findViewById(R.id.TabGridContainer);
            if(container != null){
                ViewUtils.setViewBackground(container,
                                themeManager.getDrawable(0));
            }
            gridView.setSelector(themeManager.getDrawable(3));
        }

        if(addButtonLayout != null){
            // When addButtonLayout is set, it must contain both ivAddButton and tvAddButton,
            // because they are used without null checks.
            ImageView iv = (ImageView) addButtonLayout.findViewById(R.id.ivAddButton);
            iv.setImageDrawable(themeManager.getDrawable(2));
            TextView tv = (TextView) addButtonLayout.findViewById(R.id.tvAddButton);
            tv.setTextColor(themeManager.getColor(0));
            ViewUtils.setViewBackground(addButtonLayout, themeManager.getDrawable(1));
        }

        View loadingView = findViewById(R.id.TabLoadingView);
        if(loadingView != null){
            ViewUtils.setViewBackground(loadingView,
                            themeManager.getDrawable(0));
            ImageView albumArt = (ImageView) loadingView.findViewById(R.id.iconLoading);
            albumArt.setImageDrawable(themeManager.getDrawable(17));
        }

        if(headerTextView != null){
            headerTextView.setTextColor(themeManager
                            .getColor(11));
        }
        if(summaryTextView != null){
            summaryTextView.setTextColor(themeManager
                            .getColor(12));
        }

        if(this.scrollBubble != null){
            ViewUtils.setViewBackground(this.scrollBubble,
                            themeManager.getDrawable(27));
        }

        if(this.sideIndexView != null){
            this.sideIndexView.setBackgroundColor(themeManager.getColor(20));
        }
    }

    /**
     * Same as playTrack, but the player is told it was not opened from the home screen.
     */
    public final void playList(MusicElement element, ArrayList songList){
        playTrack(element, songList, false);
    }

    /**
     * Does nothing unless the service is bound. The playlist is handed to the service before the
     * player activity starts, so the player can find the track id in it. Any exception is shown as
     * a toast, and isNavigating is cleared in every case.
     */
    public final void playTrack(MusicElement element, ArrayList songList, boolean isFromHome){
        try {
            if(playerHelper.binder != null){
                playerHelper.binder.setPlaylist(songList);
                final Intent in = new Intent(getTabContext(), MusicPlayerActivity.class);
                in.putExtra("isFromAlsongHome", isFromHome);
                in.putExtra("track_id", element.trackIdNumber);
                startActivity(in);
            }
        } catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        } finally {
            isNavigating = false;
        }
    }

    /**
     * The dialog is built on the parent's parent, so this tab must sit two activity levels down.
     * Either button goes to DeleteConfirmListener with the position and items given. The title is
     * kept to one line and ellipsized.
     */
    public final void showConfirmDialog(String title, String message, int deleteTrackPosition,
                    ArrayList selectedItems){
        Activity mActivity = getParent();
        ThemeManager themeManager = ThemeManager.getInstance();
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(mActivity.getParent()).title(title)
                        .alwaysCallSingleChoiceCallback()
                        .theme(com.afollestad.materialdialogs.Theme.valueOf(getString(themeManager
                                        .getResId(3))))
                        .titleColor(themeManager.getColor(52))
                        .alwaysCallMultiChoiceCallback().alwaysCallInputCallback()
                        .contentColor(themeManager.getColor(53))
                        .content(message).positiveText(R.string.final_alert_pos)
                        .negativeText(R.string.final_alert_neg)
                        .onAny(new DeleteConfirmListener(this, deleteTrackPosition, selectedItems)).build();
        TextView dialogTitle = (TextView) dialog.getTitleView().findViewById(R.id.md_title);
        dialogTitle.setTextColor(getResources().getColor(R.color.material_dialog_title));
        dialogTitle.setSingleLine();
        dialogTitle.setEllipsize(TextUtils.TruncateAt.END);
        dialog.show();
    }

    protected abstract ArrayList getSourceItems();

    /**
     * Sends the track id of every item in this tab along with add type 0; every entry in items
     * must be a MusicElement.
     */
    protected void startSelectItemsForAdd(){
        Intent addItemsIntent = new Intent(getTabContext(), SelectItemsForAdd.class);
        int[] musicIds = new int[items.size()];
        for(int i = 0; i < musicIds.length; i++)
            musicIds[i] = ((MusicElement) items.get(i)).trackIdNumber;
        addItemsIntent.putExtra("add_type", 0);
        addItemsIntent.putExtra("music_ids", musicIds);
        startActivity(addItemsIntent);
    }

    /**
     * After saving, an analytics event is logged through the application object.
     */
    public final void addToPlaylist(ArrayList list){
        ViewUtils.saveToPlaylist(this, list);
        ((AlsongAndroid) this.getApplicationContext()).trackEvent(
            "AddPlayList_Root", "AddPlaylist_Root_MyMusic_PopupMenu", "PopupMenu_AddPlaylist");
    }

    /**
     * Intents are started from the parent when the tab is embedded, and from this activity when it
     * runs on its own.
     */
    private Context getTabContext(){
        return (getParent() != null) ? getParent() : this;
    }

    /**
     * Leaves gridView as it is; only showAllViews makes the grid visible too.
     */
    public final void showListViews(){
        if(listView != null)
            listView.setVisibility(View.VISIBLE);

        if(sideIndexView != null)
            sideIndexView.setVisibility(View.VISIBLE);

        if(scrollBubble != null)
            scrollBubble.setVisibility(View.VISIBLE);
    }

    public final void hideListViews(){
        if(listView != null)
            listView.setVisibility(View.GONE);

        if(sideIndexView != null)
            sideIndexView.setVisibility(View.GONE);

        if(scrollBubble != null)
            scrollBubble.setVisibility(View.GONE);
    }

    public final void showAllViews(){
        if(listView != null)
            listView.setVisibility(View.VISIBLE);

        if(gridView != null)
            gridView.setVisibility(View.VISIBLE);

        if(sideIndexView != null)
            sideIndexView.setVisibility(View.VISIBLE);

        if(scrollBubble != null)
            scrollBubble.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when context is null. The list comes from ViewUtils.createListAdapter in mode
     * 0, and the choice is passed to callback through ListChoiceDialogListener. Title and list
     * margins can only be adjusted after build, once those views exist.
     */
    public final void showContextListDialog(Context context, String title,
                    AdapterView.OnItemClickListener callback){
        if(context != null){
            ThemeManager themeManager = ThemeManager.getInstance();
            com.afollestad.materialdialogs.MaterialDialog dialog =
                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .title(title)
                    .alwaysCallSingleChoiceCallback()
                    .theme(com.afollestad.materialdialogs.Theme.valueOf(getString(themeManager.getResId(3))))
                    .titleColor(themeManager.getColor(52))
                    .listSelector(themeManager.getResId(71))
                    .alwaysCallMultiChoiceCallback().alwaysCallInputCallback()
                    .items(ViewUtils.createListAdapter(context, 0))
                    .itemsColor(themeManager.getColor(53))
                    .itemsCallback(new ListChoiceDialogListener(this, callback)).build();
            ViewGroup.MarginLayoutParams dialogTitleParams =
                            (ViewGroup.MarginLayoutParams) dialog.getTitleView().getLayoutParams();
            dialogTitleParams.setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom));
            TextView dialogTitle = (TextView) dialog.getTitleView().findViewById(R.id.md_title);
            dialogTitle.setTextColor(getResources().getColor(R.color.material_dialog_title));
            dialogTitle.setSingleLine();
            dialogTitle.setEllipsize(TextUtils.TruncateAt.END);
            ViewGroup.MarginLayoutParams listParams =
                            (ViewGroup.MarginLayoutParams) dialog.getRecyclerView().getLayoutParams();
            listParams.setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_listitem_margin_bottom));
            dialog.show();
        }
    }

    /**
     * Does nothing when the tab has no parent. The dialog and its list adapter use the parent's
     * parent as their context, and mode picks the list's contents. The chosen row goes to callback
     * through SingleChoiceDialogListener.
     */
    public final void showTitledListDialog(int mode, String title,
                    AdapterView.OnItemClickListener callback){
        ThemeManager themeManager = ThemeManager.getInstance();
        Activity parentActivity = getParent();
        if(parentActivity != null){
            com.afollestad.materialdialogs.MaterialDialog dialog =
                new com.afollestad.materialdialogs.MaterialDialog.Builder(parentActivity.getParent())
                    .title(title)
                    .alwaysCallSingleChoiceCallback()
                    .theme(com.afollestad.materialdialogs.Theme.valueOf(getString(themeManager.getResId(3))))
                    .titleColor(themeManager.getColor(52))
                    .listSelector(themeManager.getResId(71))
                    .alwaysCallMultiChoiceCallback().alwaysCallInputCallback()
                    .items(ViewUtils.createListAdapter(parentActivity.getParent(), mode))
                    .itemsColor(themeManager.getColor(53))
                    .itemsCallback(new SingleChoiceDialogListener(this, callback)).build();
            ViewGroup.MarginLayoutParams dialogTitleParams =
                            (ViewGroup.MarginLayoutParams) dialog.getTitleView().getLayoutParams();
            dialogTitleParams.setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_list_title_frame_margin_bottom));
            TextView dialogTitle = (TextView) dialog.getTitleView().findViewById(R.id.md_title);
            dialogTitle.setTextColor(getResources().getColor(R.color.material_dialog_title));
            dialogTitle.setSingleLine();
            dialogTitle.setEllipsize(TextUtils.TruncateAt.END);
            ViewGroup.MarginLayoutParams listParams =
                            (ViewGroup.MarginLayoutParams) dialog.getRecyclerView().getLayoutParams();
            listParams.setMargins(0, 0, 0,
                            (int) getResources().getDimension(R.dimen.md_listitem_margin_bottom));
            dialog.show();
        }
    }

    /**
     * The next checkDataMerged call, usually in onResume, will call reloadData.
     */
    public final void markDataDirty(){
        dataMerged = true;
        needsReload = true;
    }

    /**
     * The preference defaults to true when absent. Right after onCreate, dataMerged is false, so
     * the first call sees a difference and flags a reload; dataMerged is then set to true.
     */
    public final void checkDataMerged(){
        boolean merged = prefs.getBoolean("AlsongDataMerged", true);
        if(dataMerged != merged){
            dataMerged = true;
            needsReload = true;
        }

        if(needsReload){
            // needsReload is cleared before reloadData runs, so a markDataDirty call made during
            // the reload stays flagged for the next check.
            needsReload = false;
            reloadData();
        }
    }

    /**
     * Loads the items asynchronously using LoadDataTask, or defers if another load
     * task is in progress.
     */
    public final void loadOrDefer(){
        // While a load runs, this only sets the flag; runPendingLoad starts the deferred load
        // later, and calls in the meantime add nothing more.
        if(isLoading){
            loadPending = true;
        } else {
            startLoadTask();
        }
    }

}
