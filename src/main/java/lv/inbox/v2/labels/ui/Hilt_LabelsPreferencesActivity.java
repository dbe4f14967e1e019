/*
 * Base activity that injects LabelsPreferencesActivity's fields from a lazily built activity
 * component. The constructor registers a listener that calls inject() once a context exists.
 * onCreate then takes the saved-state holder from the same component manager, and onDestroy clears
 * it. generatedComponent(), inject() and the view model factory all reach the component through
 * componentManager(), which builds it once.
 */
package lv.inbox.v2.labels.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Cast to LabelsPreferencesActivity in inject(), so only that class may extend this.
 */
public abstract class Hilt_LabelsPreferencesActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Stays null until componentManager() first runs; createComponentManager supplies the value.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * A private monitor for creating componentManager, kept separate from the activity so that
   * outside code locking the activity cannot block creation.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Guards inject(), so the listener and any explicit call inject at most once per instance.
   */
  public boolean injected = false;

  public Hilt_LabelsPreferencesActivity() {
    super();
    // Registered in the constructor, so the listener is in place before any onCreate runs.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // ComponentActivity signals context availability inside its onCreate, so fields are injected
    // before the subclass's onCreate body runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a component-holding Application the holder stays null, which onDestroy checks for.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = ((ActivityComponentManager) componentManager()).getSavedStateHandleHolder();
      // Creation extras are supplied only while the holder is invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the component manager, which inject() has already created during super.onCreate.
    initSavedStateHandleHolder();
  }

  @CallSuper
  @Override
  public void onDestroy() {
    // The holder is cleared only after super.onDestroy has finished.
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    // Returns the activity component, which inject() casts to the injector interface.
    return componentManager().generatedComponent();
  }

  /**
   * Called at most once, inside the lock in componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking. The field is volatile, so other threads never see a partly built
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // The flag is set before injecting, so repeated calls, and retries after a failed injection,
    // do nothing.
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the component implements
      // LabelsPreferencesActivity_GeneratedInjector.
      LabelsPreferencesActivity_GeneratedInjector injector = (LabelsPreferencesActivity_GeneratedInjector) generatedComponent();
      LabelsPreferencesActivity activity = UnsafeCasts.<LabelsPreferencesActivity>unsafeCast(this);
      injector.injectLabelsPreferencesActivity(activity);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory: Hilt view models come from the component, and other view models
    // fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
