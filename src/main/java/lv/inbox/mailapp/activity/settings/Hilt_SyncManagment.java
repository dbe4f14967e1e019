/*
 * Base activity for SyncManagment that injects its fields through the Hilt component as soon as
 * the activity context is available. The constructor registers the listener, and the injected flag
 * limits injection to a single run.
 */
package lv.inbox.mailapp.activity.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import lv.inbox.mailapp.activity.AppStateFragmentActivity;

abstract class Hilt_SyncManagment extends AppStateFragmentActivity {
  private boolean injected = false;

  public Hilt_SyncManagment() {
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
    // The flag is set before injection, so any later or re-entrant call returns here.
    if (injected) {
      return;
    }
    injected = true;
    ((SyncManagment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSyncManagment(
        UnsafeCasts.<SyncManagment>unsafeCast(this));
  }
}
