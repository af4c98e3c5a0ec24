/*
 * Declares, as abstract methods, what a fragment-scoped component must provide. That is a
 * members-injection method for each listed fragment type, plus the methods inherited from the
 * implemented entry-point, injector and listener interfaces. A concrete subclass supplies the
 * bodies. A fragment is injected by calling the method whose parameter matches its class, which
 * fills that fragment's injected members. Implementing
 * DefaultViewModelFactories.FragmentEntryPoint lets Hilt obtain the view model factory for
 * fragments through this component.
 */
package unnamed;

import com.dorvira.alsong.equalizer.EqualizerPresetListFragment;
import com.dorvira.alsong.equalizer.UserEqualizerPrestListFragment;
import com.dorvira.alsong.lyric.LyricResultFragment;
import com.dorvira.alsong.lyricedit.LyricEditFragment;
import com.dorvira.alsong.main.AlbumDetailFragment;
import com.dorvira.alsong.main.AlbumListFragment;
import com.dorvira.alsong.main.ArtistDetailFragment;
import com.dorvira.alsong.main.ArtistFragment;
import com.dorvira.alsong.main.FolderDetailFragment;
import com.dorvira.alsong.main.FolderFragment;
import com.dorvira.alsong.main.FolderListFragment;
import com.dorvira.alsong.main.MusicInfoFragment;
import com.dorvira.alsong.main.SongListFragment;

/**
 * Generated Hilt base of the fragment component: the entry points the Hilt runtime looks up and
 * one members-injection method for each class it injects.
 */
public abstract class FragmentComponent implements
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        TimerSettingFragmentInjector,
        PlaybarFragmentEntryPoint,
        SearchFragmentInjector,
        SongInfoEditFragmentInjector,
        SongListFragmentInjector,
        ManageSubscriptionInjector,
        LyricEditListener,
        UserEqualizerPrestListFragmentInjector,
        MusicInfoFragmentInjector,
        AdRemoveFragmentInjector,
        AdRemovalDialogListener,
        PlayBarFragmentInjector {
    /**
     * There is one method per injected fragment type, 37 in all. Each covers its declared class,
     * so a subclass of a listed fragment needs its own method to have its own members injected.
     */
    public abstract void injectMediaScanFragment(MediaScanFragment instance);
    public abstract void injectPlaylistFragment(PlaylistFragment instance);
    public abstract void injectArtistDetailFragment(ArtistDetailFragment instance);
    public abstract void injectMainTabsFragment(MainTabsFragment instance);
    public abstract void injectSettingsFragment(SettingsFragment instance);
    public abstract void injectNewAlbumFragment(NewAlbumFragment instance);
    public abstract void injectMusicInfoFragment(MusicInfoFragment instance);
    public abstract void injectAdRemovalDialog(AdRemovalDialog instance);
    public abstract void injectSearchFragment(SearchFragment instance);
    public abstract void injectFolderDetailFragment(FolderDetailFragment instance);
    public abstract void injectTimerSettingFragment(TimerSettingFragment instance);
    public abstract void injectFolderListFragment(FolderListFragment instance);
    public abstract void injectSongInfoEditFragment(SongInfoEditFragment instance);
    public abstract void injectAlbumListFragment(AlbumListFragment instance);
    public abstract void injectAdRemoveFragment(AdRemoveFragment instance);
    public abstract void injectMyPageFragment(MyPageFragment instance);
    public abstract void injectLyricResultFragment(LyricResultFragment instance);
    public abstract void injectAlbumFragment(AlbumFragment instance);
    public abstract void injectSongListFragment(SongListFragment instance);
    public abstract void injectLikeListFragment(LikeListFragment instance);
    public abstract void injectAlbumInfoFragment(AlbumInfoFragment instance);
    public abstract void injectLyricEditFragment(LyricEditFragment instance);
    public abstract void injectEqualizerPresetListFragment(EqualizerPresetListFragment instance);
    public abstract void injectRecentSongsFragment(RecentSongsFragment instance);
    public abstract void injectFolderFragment(FolderFragment instance);
    public abstract void injectPlaylistDetailFragment(PlaylistDetailFragment instance);
    public abstract void injectLyricSearchFragment(LyricSearchFragment instance);
    public abstract void injectSongAddToAlbumFragment(SongAddToAlbumFragment instance);
    public abstract void injectArtistFragment(ArtistFragment instance);
    /**
     * This method's parameter is a ManageSubscriptionFragment, and that class is reached through
     * this method name.
     */
    public abstract void injectPurchaseHistoryFragment(ManageSubscriptionFragment instance);
    public abstract void injectPlayBarFragment(PlayBarFragment instance);
    public abstract void injectSongOptionsFragment(SongOptionsFragment instance);
    public abstract void injectUserEqualizerPrestListFragment(UserEqualizerPrestListFragment instance);
    public abstract void injectThemeFragment(ThemeFragment instance);
    public abstract void injectAudioSettingsFragment(AudioSettingsFragment instance);
    public abstract void injectAlbumSongsFragment(AlbumSongsFragment instance);
    /**
     * Declaration order carries no meaning; each method stands alone, and a fragment needs only
     * its own method called.
     */
    public abstract void injectAlbumDetailFragment(AlbumDetailFragment instance);
}
