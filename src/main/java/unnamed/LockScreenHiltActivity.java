package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.lockscreen.LockScreenActivity;

public abstract class LockScreenHiltActivity extends BaseActivity implements GeneratedComponentSource {
    public volatile ActivityComponentHolder componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public CreationExtrasHolder viewModelHolder;

    public LockScreenHiltActivity() {
        // Registered in the constructor, so injection runs as soon as the context is available.
        // The injected flag makes later calls no-ops.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                LockScreenHiltActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // The extras holder is set up only when the application provides the generated component.
        // Otherwise viewModelHolder stays null.
        if (getApplication() instanceof GeneratedComponentSource) {
            CreationExtrasHolder componentHolder = getComponentManager().getComponentHolder();
            this.viewModelHolder = componentHolder;
            // Existing extras are kept. Default creation extras are filled in only the first time.
            if (componentHolder.isEmpty()) {
                this.viewModelHolder.updateExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentHolder getComponentManager() {
        // Double-checked locking on a volatile field: creation happens once, even with concurrent
        // callers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentHolder createComponentManager() {
        return new ActivityComponentHolder(this);
    }

    public void inject() {
        // Set before the call, so a nested call into inject does not inject twice.
        if (!this.injected) {
            this.injected = true;
            ((LockScreenHandler) generatedComponent()).onLockScreen((LockScreenActivity) ActivityUnwrapper.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when injectIfNeeded skipped the holder. Extras are cleared only after
        // super.onDestroy has run.
        CreationExtrasHolder creationExtrasHolder = this.viewModelHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clearExtras();
        }
    }
}
