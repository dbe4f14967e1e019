/*
 * Base the application extends to receive injection. It owns an ApplicationComponentManager whose
 * supplier builds the singleton component with this application as its context module, and
 * generatedComponent returns that component. Subclasses must call super.onCreate, as @CallSuper
 * demands, or their fields are never injected.
 */
package lv.inbox.mailapp;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base application. The singleton component is built lazily on first use, and the application
 * itself is injected at the start of onCreate, before the subclass's own onCreate body runs.
 */
public abstract class Hilt_MailAppApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager is created with the object, but the supplier runs only when the component is first
   * requested, so a single component backs the whole application.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Passing this gives the component the application itself as its context.
      return DaggerMailAppApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MailAppApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes a second call, from an override or a repeated onCreate, a no-op, so the
    // fields are never injected twice.
    if (!injected) {
      injected = true;
      ((MailAppApplication_GeneratedInjector) generatedComponent()).injectMailAppApplication(UnsafeCasts.<MailAppApplication>unsafeCast(this));
    }
  }
}
