/*
 * Base for the plugin's screens, wrapping a subclass's own setup with lifecycle handling,
 * status-bar styling and exit animations. The final onCreate runs the subclass's boolean onCreate.
 * Only when that succeeds does it bind plugin styling and subscribe to global actions, so that a
 * SHUTDOWN action closes the screen. onDestroy releases the binder, presenter and subscription.
 * Every finish variant goes through finish(), which plays the exit animation chosen by
 * outTransition. Calling init with a colour fixes the status bar, so plugin styling no longer
 * changes it.
 */
package com.dordavel.channel.plugin.android.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector.PluginSelector;
import com.dordavel.channel.plugin.android.selector.SocketSelector;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.binder.Binder;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;
import com.dordavel.rx.Subscription;

public abstract class BaseActivity2 extends AppCompatActivity implements BaseView {

    private Dialog dialog;
    private Binder pluginBinder;
    private Subscription actionSubscription;
    private BasePresenter presenter;
    private Transition outTransition = Transition.SLIDE_FROM_RIGHT;
    private int backColor = Color.BLACK;
    private boolean backColorFixed = false;

    public abstract boolean onCreate();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance is closed instead of rebuilt, so subclasses never run with saved
        // state.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // A false return closes the screen without binding style or subscribing, and onDestroy's
        // null checks cover those unset fields.
        if (onCreate()) {
            handlePluginStyle();
            actionSubscription = Action.observable().subscribe(this::handleShutdownAction);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the display is locked, no socket connection is attempted.
        if (Display.isLocked()) {
            return;
        }

        if (SocketSelector.doNothing()) {
            SocketManager.connect();
        }
    }

    @Override
    public void onDestroy() {
        // Each resource is released and then nulled, so a second pass skips it.
        if (pluginBinder != null) {
            pluginBinder.unbind();
            pluginBinder = null;
        }

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (actionSubscription != null) {
            if (!actionSubscription.isUnsubscribed()) {
                actionSubscription.unsubscribe();
            }
            actionSubscription = null;
        }

        super.onDestroy();
    }

    /**
     * The presenter is stored before init runs and is released in onDestroy; a null argument
     * throws at init.
     */
    public void bindPresenter(BasePresenter presenter) {
        this.presenter = presenter;
        this.presenter.init();
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is set after super.finish() and reads outTransition as last assigned; the
        // enter animation is always idle.
        overridePendingTransition(getEnterAnimOfFinish(), getExistAnimOfFinish());
    }

    @Override
    public void finish(Transition toOutTransition) {
        // Storing the transition first lets getExistAnimOfFinish pick it up during finish().
        outTransition = toOutTransition;
        finish();
    }

    @Override
    public void finish(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void finish(int resultCode, Transition toOutTransition) {
        setResult(resultCode);
        outTransition = toOutTransition;
        finish();
    }

    /**
     * Returns null when there is no intent or no such extra.
     */
    public String getString(String transitKey) {
        Intent transitIntent = getIntent();
        if (transitIntent != null) {
            return transitIntent.getStringExtra(transitKey);
        }
        return null;
    }

    public Integer getInteger(String transitKey) {
        Intent transitIntent = getIntent();
        if (transitIntent != null) {
            // Sentinel marking a missing extra
            int INVALUE = Integer.MIN_VALUE;

            int value = transitIntent.getIntExtra(transitKey, INVALUE);
            // An extra that really holds Integer.MIN_VALUE cannot be told apart from a missing one
            // and also yields null.
            if (value != INVALUE) return value;
        }
        return null;
    }

    @Override
    public void hideProgress() {
        // Only a showing dialog is dismissed and dropped; a dialog that is already hidden keeps
        // its reference until showProgress replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showProgress() {
        showProgress(ResUtils.getString(this, "ch.settings.changing_message"));
    }

    @Override
    public void showProgress(String msg) {
        // Any current dialog is closed first, so at most one progress dialog is held.
        hideProgress();
        dialog = ProgressHelper.show(this, msg, false);
    }

    public void setOutTransition(Transition toTransition) {
        outTransition = toTransition;
    }

    private void handleShutdownAction(ActionType actionType) {
        // Every other action type is ignored; a shutdown closes the screen with no exit animation.
        if (actionType == ActionType.SHUTDOWN) {
            finish(Transition.NONE);
        }
    }

    private void handlePluginStyle() {
        // With a colour fixed by init, no plugin binding is made and pluginBinder stays null.
        if (backColorFixed) return;

        pluginBinder = PluginSelector.bindPlugin(plugin -> {
            applyPluginStyle(plugin);
        });
    }

    private void applyPluginStyle(Plugin plugin) {
        if (plugin == null) return;
        // This is checked again inside the callback, apart from handlePluginStyle's earlier check.
        if (backColorFixed) return;

        int backColor = Color.TRANSPARENT;
        // This is true only when the text colour is exactly Color.BLACK; it then sets the
        // light-status-bar flag, which draws dark icons on the transparent bar.
        boolean lightTextColor = plugin.getTextColor() == Color.BLACK;
        setStatusBarColor(backColor, lightTextColor);
    }

    private void setStatusBarColor(int backColor, boolean lightTextColor) {
        try {
            // Below API 23 nothing changes, and any exception from the window calls is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(backColor);
                int uiOption = getWindow().getDecorView().getSystemUiVisibility();
                // Only the light-status-bar bit is toggled, and the other visibility flags in
                // uiOption are kept.
                if (lightTextColor) {
                    uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(uiOption);
                } else {
                    uiOption &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(uiOption);
                }
            }
        } catch (Exception ignored) {}
    }

    public void init(int resId) {
        setContentView(resId);
    }

    /**
     * Sets the layout first, then fixes the colour and flags; backColorFixed stops later plugin
     * styling from overriding them.
     */
    public void init(int resId, int backColor, boolean lightTextColor) {
        init(resId);

        this.backColor = backColor;
        this.backColorFixed = true;
        this.setStatusBarColor(backColor, lightTextColor);
    }


    private int getEnterAnimOfFinish() {
        return R.anim.ch_plugin_idle;
    }

    private int getExistAnimOfFinish() {
        // For example, after finish(Transition.NONE) the exit is idle, while SLIDE_FROM_RIGHT and
        // any unlisted value slide out to the right.
        switch (outTransition) {
            case NONE:
                return R.anim.ch_plugin_idle;
            case SLIDE_FROM_BOTTOM:
                return R.anim.ch_plugin_slide_out_bottom;
            case SLIDE_FROM_RIGHT:
            default:
                return R.anim.ch_plugin_slide_out_right;
        }
    }

}
