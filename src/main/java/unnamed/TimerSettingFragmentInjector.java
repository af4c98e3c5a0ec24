package unnamed;

/**
 * Injection entry point that the fragment component implements for TimerSettingFragment.
 */
public interface TimerSettingFragmentInjector {
    void injectTimerSettingFragment(TimerSettingFragment fragment);
}
