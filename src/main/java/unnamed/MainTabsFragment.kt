/*
 * Hosts four local-library tabs: all songs, folders, albums and artists. Tab fragments are created
 * once per position and then cached. The chosen tab is saved to preferences and restored the next
 * time the view is created. Back presses and menu refreshes are passed on to the current tab's
 * fragment.
 */
package unnamed

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorvira.alsong.R
import com.dorvira.alsong.main.AlbumListFragment
import com.dorvira.alsong.main.ArtistFragment
import com.dorvira.alsong.main.FolderFragment
import com.dorvira.alsong.main.SongListFragment
import org.greenrobot.eventbus.EventBus

class MainTabsFragment : BaseTabFragment(), MenuRefreshable, BackPressListener {

    /**
     * Keeps one fragment per position, so createFragment returns the same instance on later calls.
     */
    private val fragmentCache = SparseArray<Fragment>(4)

    override fun getTabCount(): Int = 4

    override fun getTabTitle(position: Int): String {
        return when (position) {
            1 -> getString(R.string.main_tab_folder)
            2 -> getString(R.string.main_tab_album)
            3 -> getString(R.string.main_tab_artist)
            else -> getString(R.string.main_tab_all)
        }
    }

    override fun createFragment(position: Int): Fragment {
        var fragment = fragmentCache.get(position)
        if (fragment == null) {
            // Positions outside 0..3 fall back to a song list, which is cached under that
            // position.
            fragment = when (position) {
                0 -> SongListFragment()
                1 -> FolderFragment()
                2 -> AlbumListFragment()
                3 -> ArtistFragment()
                else -> SongListFragment()
            }
            fragmentCache.put(position, fragment)
        }
        return fragment
    }

    override fun onTabSelected(position: Int) {
        applyTabPosition(position)
        val context = requireActivity()
        // Read back in onCreateView, so the chosen tab survives the view being recreated.
        Prefs.putIntPref(context, "lastSelectedLocalTabPosition", position)
        EventBus.getDefault().post(MainTabEvents.TabSelected)
    }

    private fun applyTabPosition(position: Int) {
        when (position) {
            // The option is enabled only on the all-songs tab and on any unknown position.
            0 -> setOptionEnabled(true)
            1 -> setOptionEnabled(false)
            2 -> setOptionEnabled(false)
            3 -> setOptionEnabled(false)
            else -> setOptionEnabled(true)
        }
    }

    override fun onBackPressed(): Boolean {
        val currentFragment = getCurrentFragment()
        // Only multi-select tabs can consume the back press; returning false leaves it to the
        // caller.
        return if (currentFragment is BaseMultiSelectFragment) {
            currentFragment.handleBackPressed()
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireActivity()
        // Set before super.onCreateView runs, restoring the saved tab with 0 as the default.
        selectedTabPosition = Prefs.getIntPref(context, "lastSelectedLocalTabPosition", 0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun refreshMenuState() {
        val fragment = getCurrentFragment()
        if (fragment is MenuRefreshable) {
            fragment.refreshMenuState()
        }
        // The keyboard is hidden on every refresh, whichever tab is shown.
        mainActivity?.let { ViewUtils.hideKeyboard(it) }
    }
}
