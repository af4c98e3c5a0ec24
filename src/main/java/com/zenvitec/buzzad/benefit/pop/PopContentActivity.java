/*
 * Shows a feed full screen, even over the lock screen, with a toolbar that slides away on scroll,
 * a close button and a utility area around a FeedFragment declared in the layout. onCreate injects
 * dependencies and finishes at once when injection fails or no unit id is found. Otherwise it lays
 * out the views, subscribes to RxBus events, builds the toolbar, view model and fragment, starts
 * tracking, handles a deep link and listens for screen-off. The root layout is sized and
 * counter-rotated by hand from the display rotation and a top offset: the status bar height, or on
 * API 28+ the system inset combined in InsetsState. Exiting may first show an exit interstitial
 * started for result with request code 32400; its RESULT_OK finishes this activity, and finish()
 * in turn closes that interstitial.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feedutility.DefaultPopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandlerFactory;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopMenuItemType;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialAdExhibitor;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PopContentActivity extends AppCompatActivity implements FeedFragment.FeedEventListener, FeedInterstitialAdExhibitor {
    /**
     * Fired by InsetsState once both the cutout flag and the top inset are known.
     */
    public interface InsetsCallback {
        void onReady();
    }
    /**
     * Combines two values that arrive from separate listeners in either order: the cutout flag
     * from the attach listener and the top inset from the insets listener. Nothing resets them, so
     * once both are non-null every later set calls the callback again.
     */
    public class InsetsState {
        public Boolean hasDisplayCutout = null;
        public Integer insetTop = null;
        public InsetsCallback callback;

        public InsetsState(final InsetsCallback callback) {
            this.callback = callback;
        }

        public final void setDisplayCutout(final Boolean hasDisplayCutout) {
            this.hasDisplayCutout = hasDisplayCutout;
            notifyIfReady();
        }

        public final void setInsetTop(final Integer insetTop) {
            this.insetTop = insetTop;
            notifyIfReady();
        }

        /**
         * Both fields must be non-null, so the callback can safely unbox them.
         */
        public final void notifyIfReady() {
            if (hasDisplayCutout != null && insetTop != null) {
                if (callback != null) {
                    callback.onReady();
                }
            }
        }
    }

    private static final String TAG = "PopContentActivity";
    /**
     * getUnitId reads this extra first and falls back to the "unit_id" query parameter of the
     * intent URI.
     */
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
    public static final String EXTRA_UTILITY_HANDLER_CLASS = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UTILITY_HANDLER_CLASS";
    public static final String EXTRA_SHOW_LANDING = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING";
    public static final String EXTRA_CLOSE_BUTTON_RESOURCE_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_CLOSE_BUTTON_RESOURCE_ID";
    public static final String EXTRA_POP_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";
    public static final String EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_BUNDLE";
    public static final String EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION";

    /**
     * onActivityResult matches this code against the result of the overlay permission request made
     * on every resume.
     */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 201;


    public FeedToolbarHolder toolbarHolder;
    public ViewGroup toolbarLayout;
    public ImageView closeButton;
    public FeedFragment feedFragment;
    /**
     * Measured in the first global layout pass of toolbarLayout, and zero until then.
     */
    public int toolbarHeight = 0;
    /**
     * Set when a show or hide animation starts, not when it ends, so scroll callbacks during the
     * animation do not start it again.
     */
    public boolean toolbarVisible = true;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /**
     * Created only on API 28+ by setupInsetsState. On older versions it stays null, and every
     * listener checks for that.
     */
    public InsetsState insetsState = null;
    @Inject
    @PopUnitId
    public String unitId;

    /**
     * Filled by subscribeToBusEvents and disposed in onDestroy.
     */
    public ArrayList<Disposable> disposables = new ArrayList<>();

    public FeedEventTracker feedEventTracker;
    @Inject
    public PopEventTracker popEventTracker;

    /**
     * Taken from the launch intent, or a fresh session; passed to the toolbar, navigator and every
     * tracking call.
     */
    public PopEventSession eventSession;

    @Inject
    public FeedViewModelFactory viewModelFactory;
    @Inject
    public PottoStateUseCase pottoStateUseCase;
    @Inject
    public PedometerStateUseCase pedometerStateUseCase;
    @Inject
    public OverlayPermissionUseCase overlayPermissionUseCase;

    @Inject
    public PopConfig popConfig;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. It stays null when onCreate
     * returns early.
     */
    public BroadcastReceiver screenOffReceiver;
    /**
     * Epoch milliseconds of the last exit ad request. The initial 0 lets the first exit ad show at
     * once.
     */
    public long lastInterstitialShownTime = 0;


    /**
     * Only a DefaultPopToolbarHolder gets the potto and pedometer menu switches and the tracking
     * session. Potto needs a potto config and the remote flag. Pedometer needs a non-pedometer pop
     * mode, an initialized pedometer and the remote flag. Needs eventSession and the toolbarLayout
     * field set first, because the header animation below uses that field.
     */
    public final void setupToolbar(FeedConfig feedConfig) {
        toolbarHolder = feedConfig.buildFeedToolbarHolder();
        if(toolbarHolder instanceof DefaultPopToolbarHolder) {
            ((DefaultPopToolbarHolder)toolbarHolder).setShouldShowPotto(popConfig.getPottoConfig() != null && PopRemoteConfig.getInstance().getPottoAvailable());
            ((DefaultPopToolbarHolder)toolbarHolder).setShouldShowPedometer(popConfig.getPopMode() != PopConfig.PopMode.PEDOMETER_POP && BuzzAdPopPedometer.isPedometerInitialized() && PopRemoteConfig.getInstance().getPedometerAvailable());
            ((DefaultPopToolbarHolder)toolbarHolder).setPopEventTracker(popEventTracker);
            ((DefaultPopToolbarHolder)toolbarHolder).setPopEventSession(eventSession);
        }
        // A null holder leaves the toolbar layout in its layout-defined visibility. The header
        // animation is still set up, with whatever height the layout measures.
        if (toolbarHolder != null) {
            ViewGroup layoutView = findViewById(R.id.toolbarLayout);
            layoutView.setVisibility(View.VISIBLE);
            layoutView.addView(
                    toolbarHolder.getView(this, getUnitId())
            );
        }
        setupFeedHeaderAnimation(feedConfig);
    }

    /**
     * The gap must be strictly over 1000 ms. Shown at t=5000, a click at t=5800 (gap 800) is
     * ignored, and one at t=6001 (gap 1001) shows the ad.
     */
    public final boolean isInterstitialCooldownElapsed() {
        return System.currentTimeMillis() - lastInterstitialShownTime > 1000;
    }

    public final boolean isAnimatorRunning(ValueAnimator animator) {
        return animator != null && animator.isRunning();
    }

    public final boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * API 28 is needed for getDisplayCutout. The flag is read once, when the root view attaches.
     * If the root insets are null then, the flag stays null and the InsetsState callback never
     * fires.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public final void observeDisplayCutout() {
        final View root = findViewById(R.id.popActivityLayout);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
                if(rootWindowInsets != null && insetsState != null) {
                    insetsState.setDisplayCutout(rootWindowInsets.getDisplayCutout() != null);
                }
            }
            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    /**
     * Stores the inset in a preference store scoped to the app id. Nothing in this class reads it
     * back.
     */
    public final void saveInsetTop(int insetTop) {
        BuzzLog.d(TAG, "setSystemWindowInsetTop insetTop = " + insetTop);
        PreferenceStore preferenceStore = new PreferenceStore(BuzzAdBenefitBase.getInstance().getCore().getApplicationContext(), BuzzAdBenefitBase.getInstance().getCore().getAppId());
        preferenceStore.set("buzzad-pop-system-window-inset-top", insetTop);
    }

    /**
     * The toolbar height is only known after layout, so the listener waits for the first global
     * layout, removes itself so it runs once, and then hands the height to the feed fragment. Tab
     * UI feeds get an app bar offset listener; other feeds get an item scroll listener.
     */
    public final void setupFeedHeaderAnimation(final FeedConfig feedConfig) {
        toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name of the same call before API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    toolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Must come before createScrollListener is called, because that listener copies
                // half of toolbarHeight when it is built.
                toolbarHeight = toolbarLayout.getHeight();

                FeedFragment fragment = (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragment);
                if (fragment != null) {
                    if (feedConfig.isTabUiEnabled()) {
                        fragment.setFeedHeaderAnimationSettings(createAppBarListener(), toolbarHeight);
                    } else {
                        fragment.setFeedHeaderAnimationSettings(createScrollListener(), toolbarHeight);
                    }
                }
            }
        });
    }

    /**
     * The time is recorded before the ad is requested, so the cooldown in handleExit counts from
     * the request.
     */
    public final void showExitAd(final String exitAdUnitId) {
        lastInterstitialShownTime = System.currentTimeMillis();
        showInterstitialAd(exitAdUnitId);
    }

    /**
     * The entry point travels inside the nested EXTRA_BUNDLE. Its class loader is set so the
     * Parcelable can be rebuilt. A missing or wrong-typed value falls back to a POP entry point
     * with no extra data.
     */
    public final EntryPoint getEntryPoint() {
        Bundle extras = getIntent().getBundleExtra(EXTRA_BUNDLE);
        if (extras != null) {
            extras.setClassLoader(EntryPoint.class.getClassLoader());
            Parcelable entryPoint = extras.getParcelable(EXTRA_POP_ENTRY_POINT);
            if (entryPoint instanceof EntryPoint) {
                return (EntryPoint)entryPoint;
            }
        }

        return new EntryPoint(EntryPoint.Type.POP, null);
    }

    /**
     * Attributes hold the unit id plus the session map. Adding the tracker as a lifecycle observer
     * lets it react to this activity's lifecycle. Needs feedEventTracker and eventSession to be
     * set first.
     */
    public final void startEventTracking(String unitId) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(FeedEventTracker.EventAttributeKey.UNIT_ID.toString(), unitId);
        attributes.putAll(popEventTracker.buildSessionAttributeMap(eventSession));

        getLifecycle().addObserver(new FeedActivityEventTracker(feedEventTracker, attributes));
    }

    /**
     * The toolbar's Y follows the app bar offset pixel for pixel: 0 when expanded, negative while
     * collapsing.
     */
    public final AppBarLayout.OnOffsetChangedListener createAppBarListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                toolbarLayout.setY(verticalOffset);
            }
        };
    }

    /**
     * The threshold is fixed at half the toolbar height when the listener is built. With
     * toolbarHeight 120 the threshold is 60: a first visible position of 10 shows a hidden
     * toolbar, and 70 hides a visible one. A last visible position of 0 is ignored. Each branch
     * cancels the opposite animator before starting its own, so two animators never set Y at once.
     */
    public final FeedFragment.FeedScrollListener createScrollListener() {
        final int scrollOffsetThreshold = toolbarHeight / 2;
        return new FeedFragment.FeedScrollListener() {
            @Override
            public void onScroll(int firstVisibleItemPosition, int lastVisibleItemPosition) {
                if (lastVisibleItemPosition == 0) {
                    return;
                }

                if (firstVisibleItemPosition < scrollOffsetThreshold) {
                    if (!toolbarVisible && !isAnimatorRunning(showAnimator)) {
                        cancelAnimatorIfRunning(hideAnimator);
                        showToolbarAnimated(toolbarLayout, toolbarHeight, 200);
                    }
                } else if (firstVisibleItemPosition >= scrollOffsetThreshold) {
                    if (toolbarVisible && !isAnimatorRunning(hideAnimator)) {
                        cancelAnimatorIfRunning(showAnimator);
                        hideToolbarAnimated(toolbarLayout, toolbarHeight, 200);
                    }
                }
            }
        };
    }

    /**
     * Falls back to the default pop icon when there are no extras or the extra is absent.
     */
    public final int getCloseButtonResId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getInt(EXTRA_CLOSE_BUTTON_RESOURCE_ID, R.drawable.bz_default_pop_icon);
        }
        return R.drawable.bz_default_pop_icon;
    }

    /**
     * With a unit id the pop config's launcher is used. Without one, a feed config is built only
     * to take its launcher.
     */
    public final Launcher getLauncher() {
        if (getUnitId() != null) {
            return popConfig.getLauncher();
        } else {
            return popConfig.buildFeedConfig(this).getLauncher();
        }
    }

    public final PopEventSession getEventSession() {
        Bundle extras = getIntent().getBundleExtra(EXTRA_BUNDLE);
        if (extras != null) {
            extras.setClassLoader(PopEventSession.class.getClassLoader());
            Parcelable popEventSession = extras.getParcelable(EXTRA_POP_EVENT_SESSION);
            if (popEventSession instanceof PopEventSession) {
                return (PopEventSession)popEventSession;
            }
        }

        // session 정보가 없을 경우에 대비해서 생성
        return new PopEventSession();
    }

    /**
     * A Class passed as a Serializable extra picks the handler type; anything else keeps the
     * default handler. The factory creates the instance from that class.
     */
    public final PopUtilityLayoutHandler createUtilityLayoutHandler() {
        Bundle extras = getIntent().getExtras();
        Class clazz = DefaultPopUtilityLayoutHandler.class;

        if (extras != null) {
            Serializable serializable = extras.getSerializable(EXTRA_UTILITY_HANDLER_CLASS);
            if (serializable instanceof Class) {
                clazz = (Class) serializable;
            }
        }
        return (new PopUtilityLayoutHandlerFactory(this)).create(clazz);
    }

    /**
     * The visible frame's top is the status bar height once the window is laid out. Before that,
     * for example in onCreate, it is 0, so the system status_bar_height dimension is used. If that
     * resource is missing the result stays 0.
     */
    public final int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        if(statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Closes the activity started for result with code 32400 by showInterstitialAd.
     */
    @Override
    public void closeInterstitialAd() {
        finishActivity(32400);
    }

    /**
     * Extras win over the intent URI. Returns null when neither has a unit id, and onCreate then
     * finishes.
     */
    public final String getUnitId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString(EXTRA_UNIT_ID) != null) {
            return extras.getString(EXTRA_UNIT_ID);
        }

        Uri data = getIntent().getData();
        if (data != null && data.getQueryParameter("unit_id") != null) {
            return data.getQueryParameter("unit_id");
        }

        return null;
    }

    @Override
    public void finish() {
        // finish() can run from onCreate before any layout exists, which is fine because
        // closeInterstitialAd uses no views or injected fields.
        super.finish();

        // Exit AD일 경우 finish되어도 Interstitial Ad Activity를 close 한다.
        closeInterstitialAd();
    }

    /**
     * Null and already-disposed entries are skipped. The list itself is not cleared.
     */
    public final void disposeSubscriptions() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public final void cancelAnimatorIfRunning(ValueAnimator animator) {
        if (isAnimatorRunning(animator)) {
            animator.cancel();
        }
    }

    /**
     * The animators are built with ofInt, so the animated value is an Integer and is used as an
     * absolute Y, not a translation.
     */
    public final ValueAnimator.AnimatorUpdateListener createSlideListener(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                view.setY(value);
            }
        };
    }

    /**
     * A click goes through handleExit, the same path as back with an empty back stack. The button
     * starts invisible on each onStart until a bus event shows it.
     */
    public final void setupCloseButton() {
        closeButton = findViewById(R.id.popCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
        closeButton.setImageResource(getCloseButtonResId());
        closeButton.setSelected(true);
    }

    public boolean hasPermission(Context context) {
        return overlayPermissionUseCase.hasPermission(context);
    }

    /**
     * Landscape always uses the inset as the top offset. In portrait with a cutout and insetTop
     * 96, 96 is saved and the layout height becomes the full display height. Without a cutout the
     * height is display height minus 96.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public final void setupInsetsState() {
        insetsState = new InsetsState(new InsetsCallback() {
            @Override
            public void onReady() {
                if(insetsState != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        updateLayoutForRotation(insetsState.insetTop);
                    } else {
                        if (insetsState.hasDisplayCutout) {
                            // With a display cutout the top inset is stored and the layout ignores it
                            saveInsetTop(insetsState.insetTop);
                            updateLayoutForRotation(0);
                        } else {
                            updateLayoutForRotation(insetsState.insetTop);
                        }
                    }
                }
            }
        });
    }

    /**
     * The launcher comes from getLauncher, so it depends on whether a unit id was passed.
     */
    public final CampaignInteractor createCampaignInteractor() {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        return new CampaignInteractor(this, core.getCampaignEventDispatcher(), getLauncher());
    }

    public final void setupUtilityLayout() {
        FrameLayout utilityLayout = findViewById(R.id.utilityLayout);
        PopUtilityLayoutHandler utilityLayoutHandler = createUtilityLayoutHandler();
        utilityLayoutHandler.onLayoutCreated(utilityLayout);
    }

    /**
     * Called on every resume. The result comes back through onActivityResult with the same code.
     */
    public final void requestOverlayPermission(int requestCodeOverlayPermission) {
        overlayPermissionUseCase.requestPermissionIfNeeded(this, requestCodeOverlayPermission);
    }

    /**
     * The total reward is only observed when a toolbar exists, so this must run after
     * setupToolbar. The observer is bound to this activity's lifecycle.
     */
    public final void setupViewModel() {
        FeedViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(FeedViewModel.class);
        if(toolbarHolder != null) {
            viewModel.getTotalReward().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer totalReward) {
                    toolbarHolder.onTotalRewardUpdated(totalReward);
                }
            });
        }
    }

    public final void launchPedometer() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometer(this, eventSession);
    }

    public final void launchPedometerHistory() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometerHistory(this, eventSession);
    }

    /**
     * Only URIs the navigator recognizes as deep links are launched. It passes the injected unitId
     * field, not getUnitId.
     */
    public final void handleDeepLink(Uri data) {
        PopNavigator popNavigator = new PopNavigator();
        if(data != null && popNavigator.isDeepLink(data)) {
            popNavigator.launchUri(this, data, unitId, eventSession);
        }
    }

    /**
     * Slides from 0 up to minus the height, fully out of view above the top.
     */
    public final void hideToolbarAnimated(final ViewGroup toolbarLayout, int height, long duration) {
        hideAnimator = ValueAnimator.ofInt(0, -height);
        hideAnimator.setDuration(duration);
        hideAnimator.addUpdateListener(createSlideListener(toolbarLayout));
        hideAnimator.start();
        toolbarVisible = false;
    }

    /**
     * Registers four bus subscriptions, each kept in disposables for onDestroy. A finish event and
     * an error on that stream both finish the activity. An error on the close-button stream is
     * logged and rethrown unchecked. Pedometer navigation errors are only logged.
     */
    public final void subscribeToBusEvents() {
        // subscribe to close this activity.
        Disposable disposable = RxBus.INSTANCE.listen(PopContentActivityFinish.class)
                .subscribe(new Consumer<PopContentActivityFinish>() {
                    @Override
                    public void accept(PopContentActivityFinish finish) throws Exception {
                        BuzzLog.d(TAG, "popContentActivityFinish");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, throwable);
                        finish();
                    }
                });
        disposables.add(disposable);

        disposable = RxBus.INSTANCE.listen(PopContentActivityCloseButton.class)
                .subscribe(new Consumer<PopContentActivityCloseButton>() {
                    @Override
                    public void accept(PopContentActivityCloseButton closeButton) {
                        BuzzLog.d(TAG, "PopContentActivityCloseButton");
                        // The qualified name is needed because the event parameter named
                        // closeButton hides the field.
                        PopContentActivity.this.closeButton.setVisibility(View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BuzzLog.e(TAG, throwable);
                        throw Exceptions.propagate(throwable);
                    }
                });
        disposables.add(disposable);

        disposable = RxBus.INSTANCE.listen(PopNavigateToPedometer.class)
                .subscribe(new Consumer<PopNavigateToPedometer>() {
                    @Override
                    public void accept(PopNavigateToPedometer pedometer) {
                        BuzzLog.d(TAG, "PopNavigateToPedometer");
                        launchPedometer();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BuzzLog.e(TAG, throwable);
                    }
                });
        disposables.add(disposable);

        disposable = RxBus.INSTANCE.listen(PopNavigateToPedometerHistory.class)
                .subscribe(new Consumer<PopNavigateToPedometerHistory>() {
                    @Override
                    public void accept(PopNavigateToPedometerHistory pedometerHistory) {
                        BuzzLog.d(TAG, "PopNavigateToPedometerHistory");
                        launchPedometerHistory();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BuzzLog.e(TAG, throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Called from onStop and after the pop is shown following an overlay permission grant.
     */
    public final void collapsePopIcon() {
        // Icon state is published on com.zenvitec.lib.rxbus.RxBus, a different class from the RxBus
        // listened to in subscribeToBusEvents.
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.COLLAPSE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 32400 is the exit interstitial. Only RESULT_OK from it finishes this activity; any
        // other result leaves the feed open.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 32400) {
            // Interstitial 에서 Close 이벤트가 전달 된 경우
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            // Without the permission nothing happens and the activity stays. With it, the pop is
            // shown only when a unit id exists, but the activity finishes either way.
            if (hasPermission(this)) {
                final @PopUnitId String unitId = getUnitId();
                if (unitId != null) {
                    BuzzAdPopInternal.getComponent().showPopUseCase().showPop();

                    collapsePopIcon();
                }
                finish();
            }
        }
    }

    /**
     * The landing fragment tagged "CardViewFragment" may consume back first. Then a non-empty back
     * stack is popped, and only an empty one leads to handleExit.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentByTag("CardViewFragment");
        if (current instanceof CardViewLandingFragment) {
            if (((CardViewLandingFragment) current).onBackPressed()) {
                // onBackPressed 를 Fragment 에서 처리한 경우
                return;
            }
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            handleExit();
        }
    }

    /**
     * Recomputes the layout from the status bar height only; the API 28+ inset values are not used
     * here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayoutForRotation(getStatusBarHeight());
    }

    /**
     * Lock screen flags are set before super.onCreate. setShowWhenLocked exists from API 27; older
     * versions use the window flag. FLAG_DISMISS_KEYGUARD is added on every version.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * Pop Activity 표시에 관한 flag들을 여기서 일괄적으로 대응한다.
         */
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);

        // When finish() is called inside onCreate, Android skips onStart and onResume and goes
        // straight to onDestroy. That keeps onStart from touching the still-null closeButton on
        // these early returns.
        try {
            BuzzAdPopInternal.getComponent().inject(this);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
            return;
        }

        final @PopUnitId String unitId = getUnitId();
        if(TextUtils.isEmpty(unitId)) {
            // No unit id was passed to this activity
            finish();
            return;
        }
        setContentView(R.layout.bz_activity_pop_feed);
        // The first pass usually gets the status bar height from the resource fallback, because
        // the window is not laid out yet.
        updateLayoutForRotation(getStatusBarHeight());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setupInsetsState();
            observeDisplayCutout();
            setInsetsListener();
        }

        // The order of the steps below matters: toolbarLayout, eventSession and feedEventTracker
        // must exist before setupToolbar and startEventTracking, setupToolbar before
        // setupViewModel, and setupCloseButton before onStart hides the button.
        toolbarLayout = findViewById(R.id.toolbarLayout);
        feedEventTracker = new FeedEventTracker(unitId);
        eventSession = getEventSession();
        FeedConfig config = popConfig.buildFeedConfig(this);

        subscribeToBusEvents();
        setupToolbar(config);
        setupViewModel();
        initFeedFragment(config);
        setupCloseButton();
        setupUtilityLayout();
        addBackStackListener();
        startEventTracking(unitId);
        trackPopShown();

        // The potto state is reset for the current week of the year before the notification dots
        // read it.
        pottoStateUseCase.resetPottoOpenInformationIfNeeded(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        updateNotificationDots(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);

        handleDeepLink(getIntent().getData());
        registerScreenOffReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After an early finish in onCreate the list is empty and the receiver is null, so both
        // steps do nothing.
        disposeSubscriptions();
        if (screenOffReceiver !=null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     * The VISIBILITY attribute carries whether the feed showed its empty view, together with the
     * session attributes.
     */
    @Override
    public void onFeedInit(boolean emptyViewShown) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(FeedEventTracker.EventAttributeKey.VISIBILITY.toString(), emptyViewShown);
        attributes.putAll(popEventTracker.buildSessionAttributeMap(eventSession));
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PROFILE_BANNER, attributes);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the new intent's URI is used. Its extras are not read, because getIntent still
        // returns the launch intent.
        handleDeepLink(intent.getData());
    }

    @Override
    public void onResume() {
        super.onResume();

        // May run many times; the permission use case decides whether to prompt.
        requestOverlayPermission(REQUEST_CODE_OVERLAY_PERMISSION);
        // onNewIntent does not replace getIntent(), so this always reads the launch intent. The
        // extra is cleared once read, so only the first resume with EXTRA_SHOW_LANDING set runs
        // the landing click.
        showLandingIfNeeded(getUnitId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The close button is hidden on every start until a PopContentActivityCloseButton event
        // shows it: the pop service sends it as it hides the pop icon (the HIDE below).
        closeButton.setVisibility(View.INVISIBLE);

        // hide pop icon
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.HIDE));

        // On API 26+ the system is also asked to dismiss the lock screen. The callback adds no
        // handling of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM != null) {
                myKM.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        // Pairs with the HIDE published in onStart: the pop icon is hidden while this activity is
        // visible and collapsed once it stops.
        super.onStop();
        collapsePopIcon();
    }

    /**
     * Whenever the back stack empties, such as on return from a pushed fragment, the potto and
     * pedometer dots are recomputed.
     */
    public final void addBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    updateNotificationDots(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);
                }
            }
        });
    }

    /**
     * Records the top system inset on each insets dispatch and returns the insets unchanged,
     * without consuming them.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public final void setInsetsListener() {
        getWindow().getDecorView().getRootView()
                .setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        int insetTop = windowInsets.getSystemWindowInsetTop();

                        if (insetsState != null) {
                            insetsState.setInsetTop(insetTop);
                        }

                        return windowInsets;
                    }
                });
    }

    /**
     * Turning the screen off publishes CLOSE for the pop icon and finishes this activity.
     */
    public final void registerScreenOffReceiver() {
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.CLOSE));
                PopContentActivity.this.finish();
            }
        };

        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    /**
     * Articles without a creative are not opened. Without a user profile the click URL gets a null
     * device token and device id 0.
     */
    public final void openArticle(NativeArticle nativeArticle, CampaignInteractor campaignInteractor) {
        Creative creative = nativeArticle.getArticle().getCreative();

        if(creative == null) {
            return;
        }

        UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        String clickUrl = creative.getClickUrl();
        String unitDeviceToken = userProfile == null ? null : userProfile.getUserId();
        int deviceId = userProfile == null ? 0 : userProfile.getUserDeviceId();
        ClickUrlBuilder builder = new ClickUrlBuilder(clickUrl)
                .packageName(getPackageName())
                .unitDeviceToken(unitDeviceToken)
                .deviceId(deviceId);

        campaignInteractor.open(builder.build(), nativeArticle, null, null);
    }

    /**
     * With an exit ad unit, a click inside the 1000 ms cooldown is ignored. Otherwise the ad is
     * shown and the activity stays until the ad returns RESULT_OK. Without an exit unit the
     * activity finishes and a close click is tracked. The ad path tracks no close click.
     */
    public final void handleExit() {
        @PopUnitId String popExitUnitId = popConfig.getPopExitUnitId();
        if (hasText(popExitUnitId)) {
            if(isInterstitialCooldownElapsed()) {
                showExitAd(popExitUnitId);
            }
        } else {
            finish();
            trackCloseClick();
        }
    }

    /**
     * Request code 32400 links this launch to onActivityResult and closeInterstitialAd. The extras
     * mark the dialog as an exit ad for the given unit.
     */
    @Override
    public void showInterstitialAd(String adUnitId) {
        Intent intent = new Intent(this, FeedInterstitialDialog.class);
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.unitId", adUnitId);
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.isExitAd", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent, 32400);
    }


    /**
     * The fragment comes from the layout, so this needs setContentView first. A missing fragment
     * is skipped, and this activity is passed to init along with the config and the entry point.
     */
    public final void initFeedFragment(FeedConfig feedConfig) {
        feedFragment = (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragment);
        if (feedFragment != null) {
            EntryPoint entryPoint = getEntryPoint();
            feedFragment.init(feedConfig, this, entryPoint);
        }
    }

    public final void trackCloseClick() {
        popEventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.CLOSE_BUTTON, popEventTracker.buildSessionAttributeMap(eventSession));
    }

    /**
     * A holder that is not a PopToolbarHolder, including null, is ignored. Potto dot visibility
     * depends on today's day of week; pedometer visibility depends only on its use case.
     */
    public final void updateNotificationDots(final FeedToolbarHolder toolbarHolder,
                                        final PottoStateUseCase pottoStateUseCase,
                                        final PedometerStateUseCase pedometerStateUseCase) {
        if(toolbarHolder instanceof PopToolbarHolder) {
            boolean shouldShowPottoNotificationDot = pottoStateUseCase.shouldShowNotificationDot(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            boolean shouldShowPedometerNotificationDot = pedometerStateUseCase.shouldShowNotificationDot();
            ((PopToolbarHolder) toolbarHolder).setNotificationDotVisibility(PopMenuItemType.Potto, shouldShowPottoNotificationDot);
            ((PopToolbarHolder) toolbarHolder).setNotificationDotVisibility(PopMenuItemType.Pedometer, shouldShowPedometerNotificationDot);
        }
    }

    public final void trackPopShown() {
        popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.POP_FEED, popEventTracker.buildSessionAttributeMap(eventSession));
    }

    /**
     * The flag is removed as soon as it is read, so a missing pop object or article also prevents
     * a retry on later resumes. The article is opened only after the click interactor calls
     * onContinue.
     */
    public final void showLandingIfNeeded(String unitId) {
        Intent intent = getIntent();
        boolean showLanding = intent.getBooleanExtra(EXTRA_SHOW_LANDING, false);

        if (!showLanding) {
            return;
        }
        intent.removeExtra(EXTRA_SHOW_LANDING);

        final CampaignInteractor campaignInteractor = createCampaignInteractor();

        // The pop object is looked up by unit id; no object or no article means no landing.
        PopObjectHolder.PopObject component = Injection.providePopObjectHolder().get(unitId);
        final NativeArticle nativeArticle = component == null ? null : component.getNativeArticle();

        if(nativeArticle == null) {
            return;
        }

        campaignInteractor.click(nativeArticle, new ContinueListener() {
            @Override
            public void onContinue() {
                openArticle(nativeArticle, campaignInteractor);
            }
        });
    }

    /**
     * Counter-rotates and resizes the root layout against the display rotation, using
     * statusBarHeight as the top offset. For ROTATION_90 on a 2340x1080 display with offset 60:
     * height=2340 and width=1020, so translationX=(2340-1020)/2=660 and
     * translationY=(1020-2340)/2=-660. Rotated 270 degrees about its center, the layout then fills
     * the screen.
     */
    public final void updateLayoutForRotation(final int statusBarHeight) {
        ConstraintLayout layout = findViewById(R.id.popActivityLayout);

        float rotation = 0;
        float translationX = 0;
        float translationY = 0;
        int width;
        int height;

        int orientation = getWindowManager().getDefaultDisplay().getRotation();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        int displayWidth = size.x;
        int displayHeight = size.y;
        height = displayHeight - statusBarHeight;
        width = displayWidth;

        switch (orientation) {
            case Surface.ROTATION_0:
                break;

            case Surface.ROTATION_90:
                rotation = 270.f;
                height = displayWidth;
                width = displayHeight - statusBarHeight;
                translationX = (float) (height - width) / 2;
                translationY = (float) (width - height) / 2;
                break;

            case Surface.ROTATION_270:
                rotation = 90.f;
                height = displayWidth;
                width = displayHeight - statusBarHeight;
                translationX = (float) (height - width) / 2;
                translationY = (float) (width - height) / 2;
                break;

            case Surface.ROTATION_180:
                rotation = 180.f;
                height = displayHeight - statusBarHeight;
                width = displayWidth;
                translationX = 0f;
                translationY = 0f;
               break;

            default:
                height = displayWidth;
                width = displayHeight;
                break;
        }

        layout.setRotation(rotation);
        layout.setTranslationX(translationX);
        layout.setTranslationY(translationY);
        // The params are changed in place, and requestLayout applies the new size.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = height;
        params.width = width;
        layout.requestLayout();
    }

    /**
     * Slides from minus the height back to 0, the toolbar's resting position.
     */
    public final void showToolbarAnimated(final ViewGroup toolbarLayout, int height, long duration) {
        showAnimator = ValueAnimator.ofInt(-height, 0);
        showAnimator.setDuration(duration);
        showAnimator.addUpdateListener(createSlideListener(toolbarLayout));
        showAnimator.start();
        toolbarVisible = true;
    }
}
