/*
 * Base activity for SendFeedbackActivity that injects its fields through the Hilt component once
 * the activity context becomes available. The constructor registers the listener that triggers
 * this. The injected flag keeps repeated calls from injecting twice.
 */
package lv.inbox.mailapp.activity.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import lv.inbox.mailapp.activity.AppStateFragmentActivity;

abstract class Hilt_SendFeedbackActivity extends AppStateFragmentActivity {
  private boolean injected = false;

  public Hilt_SendFeedbackActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag is set before injection, so a re-entrant call also returns early.
    if (injected) {
      return;
    }
    injected = true;
    ((SendFeedbackActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSendFeedbackActivity(
        UnsafeCasts.<SendFeedbackActivity>unsafeCast(this));
  }
}
