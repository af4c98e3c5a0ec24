/*
 * Base activity for playlist screens hosted inside a navigation group. It attaches a playback
 * connection for its lifetime, reapplies the theme when the theme id has changed, and hands a
 * chosen track and its list to the service before opening the player screen. A receiver registered
 * in onResume and unregistered in onPause repeats the theme check while the screen is in front.
 * Both paths share lastSortType, so the same id is never applied twice in a row. Back and the Menu
 * key are passed up to parent activities.
 */
package com.dorvira.alsong.ui.playlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.ActivityDelegate;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.ListTabCallback;
import com.dorvira.alsong.ui.local.AbstractNavigateGroup;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

public class AbstractPlaylistActivity extends Activity implements ListTabCallback
{
    private ActivityDelegate playbackConnection;
    private SortChangeReceiver sortReceiver;
    /**
     * Holds the last theme id applied. The -1 start makes the first onResume apply the theme
     * unless themeId is itself -1.
     */
    private int lastSortType = -1;

    @Override
    public void onTabSelected()
    {

    }

    protected void applyTheme(ThemeManager theme)
    {
        // Layouts without the loading view are left untouched.
        View loadingTab = findViewById(R.id.TabLoadingView);

        if (loadingTab != null)
        {
            ViewUtils.setViewBackground(loadingTab, theme.getDrawable(0));
            ImageView iconLoading = (ImageView) loadingTab.findViewById(R.id.iconLoading);
            iconLoading.setImageDrawable(theme.getDrawable(17));
        }
    }

    public void playTrack(MusicElement track, ArrayList fromList)
    {

        

        // A streaming track is refused with a toast when Wi-Fi is off and mobile data isn't
        // allowed. Local tracks skip the check, as do streaming tracks when either network path is
        // available.
        if (ViewUtils.isStreaming(track) && !DataTypeChecker.isWifiConnected(this) && (!DataTypeChecker.isMobileDataAllowed(this)))
        {
            Toast.makeText(this, R.string.loading_network_block_text, Toast.LENGTH_SHORT).show();

            return;
        }

        final ServiceBinder service = playbackConnection.binder;

        // With no binder the call does nothing and shows no message.
        if (service != null)
        {
            try
            {
                // The playlist is set before the player screen starts, and the intent carries only
                // the track id, not the list.
                service.setPlaylist(fromList);
                Intent intent = new Intent(this, MusicPlayerActivity.class);
                intent.putExtra("isFromAlsongHome", true);
                intent.putExtra("track_id", track.trackIdNumber);
                startActivity(intent);
            }
            catch (Exception e)
            {
                // Any failure is logged and shown briefly, and the player screen may not open.
                e.printStackTrace();
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Hook for subclasses; does nothing here
    protected void onSortChanged()
    {
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled by the hosting group, so this activity must live inside an
        // AbstractNavigateGroup or the cast fails.
        final AbstractNavigateGroup parent = (AbstractNavigateGroup) getParent();
        parent.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        playbackConnection = new ActivityDelegate(this, getApplicationContext());
        playbackConnection.attach();
        sortReceiver = new SortChangeReceiver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        playbackConnection.detach();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            Activity parent = getParent();

            // Walks up the parent chain to the nearest AlsongTabActivity. If none is found nothing
            // opens, and super.onKeyUp runs in every case.
            while (parent != null)
            {
                if (parent instanceof AlsongTabActivity)
                {
                    ((AlsongTabActivity) parent).openOverflowMenu();

                    break;
                }
                else
                {
                    parent = parent.getParent();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    protected void onPause()
    {
        super.onPause();
        // This pairs with register in onResume, so the receiver only hears broadcasts while the
        // screen is in front.
        sortReceiver.unregister();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return false;
    }

    protected void onResume()
    {
        super.onResume();
        ThemeManager theme = ThemeManager.getInstance();
        int sortType = theme.themeId;

        if (lastSortType != sortType)
        {
            lastSortType = sortType;
            applyTheme(theme);
        }

        sortReceiver.register();
    }

    private final class SortChangeReceiver extends BroadcastReceiver
    {
        private final Context context;
        /**
         * Lets unregister call unregisterReceiver only after register has run, and makes a second
         * unregister do nothing.
         */
        private boolean registered;

        private SortChangeReceiver(Context context)
        {
            this.context = context;
        }

        public final void unregister()
        {
            if (registered)
            {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        public final void register()
        {
            // Listens only for the action string ending in .SORT.
            context.registerReceiver(this, new IntentFilter("com.dorvira.alsong.ui.playlist.AbstractPlaylistActivity.SORT"));
            registered = true;
        }

        public final void onReceive(Context context, Intent intent)
        {
            ThemeManager theme = ThemeManager.getInstance();
            int sortType = theme.themeId;
            
            // Unlike onResume, a changed id here also calls onSortChanged before applyTheme.
            if (lastSortType != sortType)
            {
                lastSortType = sortType;
                onSortChanged();
                applyTheme(theme);
            }
        }
    }
}
