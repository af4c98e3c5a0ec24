/*
 * Drives push-notification sign-up and sign-out. Registration runs through a consent prompt when
 * consent is missing, an optional intro dialog, a fetch of selectable push hours and an
 * hour-picker dialog. It then stores the chosen hours and an enabled flag in a lazily built
 * PushRepository, enqueues a unique periodic worker and makes sure the push service runs.
 * Unregistering cancels that work, stops the service and clears the flag, and isRegistered reads
 * the work's state back from WorkManager. The constructor fills the injected fields first, because
 * it needs the context and observer right away.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.notification.R;
import com.zenvitec.buzzad.benefit.presentation.notification.bi.PushEventTracker;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.notification.service.DefaultPushService;
import com.zenvitec.buzzad.benefit.presentation.notification.service.PushService;
import com.zenvitec.buzzad.benefit.presentation.notification.service.PushServiceUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.BuzzLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class BuzzAdPush {

    public static final String logTag = BuzzAdPush.class.getSimpleName();

    /**
     * Supplies the dialog logos and the confirm and cancel button colors.
     */
    public final PushDialogConfig config;

    /**
     * onSuccess follows a confirmed dialog. onCanceled follows a declined consent prompt, a cancel
     * button, or an activity that is already finishing.
     */
    public interface OnRegisterListener {
        void onSuccess();

        void onCanceled();
    }

    public final PushServiceUseCase pushServiceUseCase;
    /**
     * Worker class enqueued as the periodic notification work.
     */
    public final Class<? extends NotificationWorker> workerClass;

    /**
     * Injected; appended to the work name so each app id gets its own unique work.
     */
    @AppId
    public String appId;

    /**
     * Injected; used here only in the constructor to reach the Application.
     */
    public Context context;

    public PrivacyPolicyManager privacyPolicyManager;

    public LaunchActivityLifecycleObserver launchActivityLifecycleObserver;

    /**
     * Built on the first getPushRepository call and reused afterwards.
     */
    public PushRepository pushRepository = null;

    /**
     * Without a service class, DefaultPushService is used.
     */
    public BuzzAdPush(Class<? extends NotificationWorker> workerClass, PushDialogConfig dialogConfig) {
        this(DefaultPushService.class, workerClass, dialogConfig);
    }

    public BuzzAdPush(Class<? extends PushService> serviceClass
            , Class<? extends NotificationWorker> workerClass
            , PushDialogConfig dialogConfig) {

        this.workerClass = workerClass;
        this.config = dialogConfig;
        pushServiceUseCase = new PushServiceUseCase(serviceClass);
        // Must run before the next line: context and launchActivityLifecycleObserver are null
        // until injection sets them.
        getPushComponent().inject(this);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(launchActivityLifecycleObserver);

    }

    /**
     * The first caller's context builds the PreferenceStore, keyed by the core app id rather than
     * the injected appId; later calls ignore their context argument.
     */
    public PushRepository getPushRepository(Context context) {
        if (pushRepository == null) {
            pushRepository = new PushRepository(
                    new PreferenceStore(context, BuzzAdBenefitBase.getInstance().getCore().getAppId())
                    , new PushHourParser(context)
            );
        }
        return pushRepository;
    }

    public final String getWorkName() {
        // The app id is appended with no separator; the same name is used to schedule, cancel and
        // query the work.
        return "com.zenvitec.buzzad.benefit.presentation.notification.work" + appId;
    }

    /**
     * Does nothing; cancelNotificationWork cancels this instance's named work.
     */
    @Deprecated
    public static void cancelAllWork(Context context) {
    }

    public void cancelNotificationWork(Context context) {
        // Cancels only the periodic notification work; unlike unregister, it leaves the service,
        // its update work and the stored flag alone.
        WorkManager.getInstance(context).cancelUniqueWork(getWorkName());
    }

    /**
     * Enables push notifications, schedules the notification work and starts the push service.
     *
     * @param activity
     */
    public void register(Activity activity) {
        trackEnabledEvent();

        // Storing the flag lets registerWorkerIfNeeded schedule the work again later from storage
        // alone.
        getPushRepository(activity).setPushEnabled(true);

        scheduleNotificationWork(activity);
        ensureServiceRunning(activity);
        showRegisterCompleteToast(activity);
    }

    public void scheduleNotificationWork(Context context) {
        // 15 minutes is the shortest period WorkManager allows for periodic work.
        PeriodicWorkRequest notificationWork =
                new PeriodicWorkRequest.Builder(workerClass, 15, TimeUnit.MINUTES)
                        .build();
        // REPLACE swaps out any existing work of the same name, so repeated calls leave one
        // schedule and restart its period.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(getWorkName(), ExistingPeriodicWorkPolicy.REPLACE, notificationWork);
    }

    public void ensureServiceRunning(Context context) {
        // The service starts only when the use case says it is needed, but the update work is
        // enqueued on every call.
        if (pushServiceUseCase.isServiceStartNeeded(context)) {
            pushServiceUseCase.startService(context);
        }

        pushServiceUseCase.enqueueServiceUpdateWork(context);
    }

    public final void showRegisterCompleteToast(Activity activity) {
        int month;
        int dayOfMonth;

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January's 0 becomes 1 for the message.
        month = cal.get(Calendar.MONTH) + 1;
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        Toast.makeText(activity,
                activity.getString(R.string.bz_notiplus_register_complete, month, dayOfMonth),
                Toast.LENGTH_SHORT
        ).show();
    }

    public void registerWithDialog(Activity activity, OnRegisterListener listener) {
        // Shows the intro dialog by default.
        registerWithDialog(activity, true, listener);
    }


    public void registerWithDialog(final Activity activity, Boolean showStep1, OnRegisterListener listener) {
        // Without granted consent, the consent UI runs first, and its answer decides through
        // onConsentResult whether registration goes on.
        if (!privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(activity, consented -> onConsentResult(activity, showStep1, listener, consented));
        } else {
            proceedRegisterWithDialog(activity, showStep1, listener);
        }
    }

    private void onConsentResult(Activity activity, Boolean showStep1, OnRegisterListener listener, boolean consented) {
        if (consented) {
            proceedRegisterWithDialog(activity, showStep1, listener);
        } else {
            listener.onCanceled();
        }
    }

    public void proceedRegisterWithDialog(Activity activity, Boolean showStep1, OnRegisterListener listener) {
        // showStep1 is unboxed here, so it must not be null.
        if (showStep1) {
            showRegisterStep1Dialog(activity, listener, getPushRepository(activity));
        } else {
            fetchThenShowRegisterStep2(activity, listener, getPushRepository(activity));
        }

        // Sent as soon as the first step starts, on either path; it does not wait for the user or
        // the fetch.
        trackSettingStartedEvent();
    }

    public void showRegisterStep1Dialog(Activity activity,
                                        OnRegisterListener listener,
                                        PushRepository pushRepository) {

        // A finishing activity gets no dialog; the listener hears onCanceled instead.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        // Inflated without a parent because the dialog hosts the view.
        View view = activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog_register_step_1, null);
        ImageView imageView = view.findViewById(R.id.imageViewLogo);
        imageView.setImageResource(config.getImageRegisterLogo());

        // Not cancelable, so the dialog closes only through one of its two buttons, and each
        // button reports to the listener.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(
                        R.string.bz_notiplus_settings_dialog_register_step_1_confrim,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fetchThenShowRegisterStep2(activity, listener, pushRepository);
                            }
                        }
                )
                .setNegativeButton(
                        R.string.bz_notiplus_settings_dialog_register_step_1_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCanceled();
                            }
                        }
                )
                .setCancelable(false)
                .create();
        alertDialog.show();

        // Button colors from config are applied once the dialog is showing.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, config.getColorConfirm()));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, config.getColorCancel()));
    }

    public void fetchThenShowRegisterStep2(Activity activity,
                                           OnRegisterListener listener,
                                           PushRepository pushRepository) {

        // Same finishing check as step 1, because this also runs later from the step 1 confirm
        // button.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        // Step 2 opens after the fetch whether it succeeds or fails; after a failure it lists
        // whatever hours the repository returns.
        if (pushRepository.needToFetch()) {

            fetchPushHoursOptionIfNeeded(activity, new PushRepository.OnFetchResultListener() {
                @Override
                public void onFetchSuccess() {
                    showRegisterStep2Dialog(activity, listener);
                }

                @Override
                public void onFetchFail() {
                    showRegisterStep2Dialog(activity, listener);
                }
            });
        } else {
            showRegisterStep2Dialog(activity, listener);
        }
    }

    public void fetchPushHoursOptionIfNeeded(Activity activity,
                                             PushRepository.OnFetchResultListener onFetchResultListener) {

        // Fetches every time it is called; callers decide with needToFetch.
        getPushRepository(activity).fetchPushHoursOption(activity, onFetchResultListener);
    }

    public void showRegisterStep2Dialog(final Activity activity,
                                        OnRegisterListener listener) {

        // Checked again because step 2 can be reached after an asynchronous fetch.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog_register_step_2, null);
        // The per-hour checkboxes are appended to this layout, after the select-all checkbox it
        // already holds.
        ViewGroup layoutCheckboxes = view.findViewById(R.id.layoutNotiPlusCheckbox);

        CheckBox selectAllCheckBox = layoutCheckboxes.findViewById(R.id.checkboxNotiPlusAll);
        List<CheckBox> checkBoxes = new ArrayList<>();
        PushHourParser pushHourParser = new PushHourParser(activity);
        // hourOptions and checkBoxes are filled together, so index i in one matches index i in the
        // other; the confirm handler relies on that pairing.
        final List<Integer> hourOptions = new ArrayList<>();

        List<Integer> options = getPushHoursOption(activity);
        for (int i = 0; i < options.size(); i++) {
            hourOptions.add(options.get(i));
            CheckBox checkBox = (CheckBox) activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog_register_step_2_checkbox, null);
            // PushHourParser turns each hour value into its label text.
            checkBox.setText(pushHourParser.convertHourToString(hourOptions.get(i)));
            layoutCheckboxes.addView(checkBox);
            checkBoxes.add(checkBox);
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.bz_notiplus_settings_dialog_register_step_2_confrim,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: options 9, 13 and 20 with the last two checked give
                                // selectedHours 13 and 20.
                                List<Integer> selectedHours = new ArrayList<>();
                                for (int i = 0; i < hourOptions.size(); i++) {
                                    if (checkBoxes.get(i).isChecked()) {
                                        selectedHours.add(hourOptions.get(i));
                                    }
                                }
                                // Hours are saved before register(), which enables push, schedules
                                // the work, starts the service and shows the toast; onSuccess
                                // fires before those steps.
                                setPushHours(activity, selectedHours);
                                listener.onSuccess();

                                register(activity);
                            }
                        }

                )
                .setNegativeButton(
                        R.string.bz_notiplus_settings_dialog_register_step_2_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCanceled();
                            }
                        }
                )
                .setCancelable(false)
                .create();

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, config.getColorConfirm()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, config.getColorCancel()));


        // Both listeners need the dialog so they can toggle its confirm button.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all pushes its new state to every hour, then the confirm button follows.
                setAllCheckBoxes(selectAllCheckBox.isChecked(), checkBoxes);
                updateConfirmButtonState(activity, checkBoxes, dialog);
            }
        });

        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An hour click recomputes select-all from all hours rather than just flipping
                    // it.
                    syncSelectAllCheckBox(selectAllCheckBox, checkBoxes);
                    updateConfirmButtonState(activity, checkBoxes, dialog);
                }
            });
        }


    }

    /**
     * Enables confirm only while at least one hour is checked, and a disabled confirm takes the
     * cancel color; with no hour options the button is disabled.
     */
    public final void updateConfirmButtonState(Context context, List<CheckBox> checkBoxes, AlertDialog dialog) {
        boolean isChecked = false;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                isChecked = true;
                break;
            }
        }
        if (isChecked) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, config.getColorConfirm()));
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, config.getColorCancel()));
        }
    }

    public List<Integer> getPushHoursOption(Activity activity) {

        return getPushRepository(activity).getPushHoursOption();
    }

    /**
     * Example: three boxes with one unchecked give false. An empty list leaves isAllChecked true,
     * so select-all gets checked.
     */
    public final void syncSelectAllCheckBox(CheckBox checkBox, List<CheckBox> checkBoxes) {
        boolean isAllChecked = true;
        for (CheckBox currentCheckbox : checkBoxes) {
            if (!currentCheckbox.isChecked()) {
                isAllChecked = false;
                break;
            }
        }

        if (isAllChecked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * isChecked is unboxed for each box, so a null value throws as soon as the list has a box.
     */
    public final void setAllCheckBoxes(Boolean isChecked, List<CheckBox> checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(isChecked);
        }
    }


    /**
     * Looks up the provider under the "BuzzAdBenefit" key and casts it; the constructor calls
     * this, so that provider must be registered before any BuzzAdPush is built.
     */
    public PushComponent getPushComponent() {
        return ((PushComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit")).getPushComponent();
    }

    public final void showUnregisterDialog(final Activity activity, OnRegisterListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog_unregister, null);
        ImageView imageView = view.findViewById(R.id.imageViewLogo);
        imageView.setImageResource(config.getImageUnregisterLogo());

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(
                        R.string.bz_notiplus_settings_dialog_unregister_confrim,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unregister
                                unregister(activity);

                                // The listener hears onSuccess only after the work is cancelled,
                                // the service stopped and the flag cleared.
                                listener.onSuccess();
                            }
                        }
                )
                .setNegativeButton(
                        R.string.bz_notiplus_settings_dialog_unregister_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCanceled();
                            }
                        }
                )
                .setCancelable(false)
                .create();

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, config.getColorConfirm()));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, config.getColorCancel()));
    }

    public void unregisterWithDialog(Activity activity, OnRegisterListener listener) {
        showUnregisterDialog(activity, listener);
    }

    public void unregister(Activity activity) {
        // Cancels the same work as cancelNotificationWork, then stops the service and clears the
        // stored flag so registerWorkerIfNeeded leaves the work off.
        WorkManager.getInstance(activity).cancelUniqueWork(getWorkName());
        stopNotificationServices(activity);
        getPushRepository(activity).setPushEnabled(false);
    }

    public void stopNotificationServices(Context context) {
        // Undoes both halves of ensureServiceRunning: the service and its update work.
        pushServiceUseCase.stopService(context);
        pushServiceUseCase.cancelServiceUpdateWork(context);
    }

    public void setPushHours(Activity activity, List<Integer> hours) {
        // Only stores the hours; the work is not rescheduled here.
        getPushRepository(activity).setPushHours(hours);
    }

    public boolean isRegistered(Context context) {
        try {
            // get() blocks the calling thread until WorkManager answers the query.
            List<WorkInfo> workInfoList = WorkManager.getInstance(context).getWorkInfosForUniqueWork(
                    getWorkName()).get();
            if (workInfoList != null && workInfoList.size() > 0) {
                // Only the first entry is read. ENQUEUED or RUNNING counts as registered; any
                // other state, an empty list or an exception gives false.
                WorkInfo.State workState = workInfoList.get(0).getState();
                return workState.equals(WorkInfo.State.ENQUEUED)
                        || workState.equals(WorkInfo.State.RUNNING);
            }
        } catch (InterruptedException | ExecutionException e) {
            BuzzLog.e(logTag, "Exception from isRegistered()", e);
        }
        return false;
    }

    public void registerWorkerIfNeeded(Context context) {
        // Reads the stored flag, so push left on by register() and not turned off by unregister()
        // is scheduled again, and REPLACE restarts its period.
        boolean needToRegister = getPushRepository(context).isPushEnabled();
        if (needToRegister) {
            scheduleNotificationWork(context);
            ensureServiceRunning(context);
        }
    }


    public final void trackEnabledEvent() {
        // A new tracker is created for each event.
        new PushEventTracker().trackEvent(
                PushEventTracker.EventType.APP,
                PushEventTracker.EventName.ENABLED
        );
    }

    public final void trackSettingStartedEvent() {
        new PushEventTracker().trackEvent(
                PushEventTracker.EventType.APP,
                PushEventTracker.EventName.SETTING_STARTED
        );
    }

    public static void showRewardNotification(Context context, RewardNotificationConfig config, int reward) {
        Intent intent = new Intent("com.zenvitec.buzzad.benefit.presentation.notification.ACTION_SHOW_REWARD_NOTIFICATION");
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD", reward);
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD_NOTIFICATION_CONFIG", config);
        // The component is set to PushNotificationReceiver in this app's own package, which makes
        // the broadcast explicit.
        intent.setComponent(new ComponentName(context.getPackageName(), PushNotificationReceiver.class.getName()));
        context.sendBroadcast(intent);
    }
}
