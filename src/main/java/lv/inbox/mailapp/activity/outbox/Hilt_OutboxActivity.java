/*
 * Injects dependencies into the OutboxActivity subclass once the activity has a context, by
 * registering a listener in the constructor that calls inject.
 */
package lv.inbox.mailapp.activity.outbox;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import lv.inbox.mailapp.activity.AppStateFragmentActivity;

abstract class Hilt_OutboxActivity extends AppStateFragmentActivity {
  private boolean injected = false;
  
  public Hilt_OutboxActivity() {
    super();
    _initHiltInternal();
  }
  
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
  
  @Override
  public void inject() {
    // The flag lets injection run only once, even if the listener fires again or inject is also
    // called directly.
    if (injected) {
      return;
    }
    injected = true;
    ((OutboxActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectOutboxActivity(((OutboxActivity) UnsafeCasts.<Object>unsafeCast(this)));
  }
}
