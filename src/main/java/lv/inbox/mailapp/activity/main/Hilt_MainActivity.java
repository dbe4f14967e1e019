/*
 * Base for MainActivity that performs Hilt injection once, when the activity's context first
 * becomes available. The constructor registers a context-available listener. inject asks the
 * generated component to fill MainActivity's fields, and a flag makes any repeated call do
 * nothing.
 */
package lv.inbox.mailapp.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import lv.inbox.mailapp.activity.AppStateFragmentActivity;

abstract class Hilt_MainActivity extends AppStateFragmentActivity {
  private boolean injected = false;

  public Hilt_MainActivity() {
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
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }
}
