package unnamed;

import com.dorvira.alsong.equalizer.UserEqualizerPrestListFragment;

/**
 * UserEqualizerPrestListFragment_GeneratedInjector: the fragment component injects an existing
 * UserEqualizerPrestListFragment instance.
 */
public interface UserEqualizerPrestListFragmentInjector {
    void injectUserEqualizerPrestListFragment(UserEqualizerPrestListFragment fragment);
}
