/*
 * Base activity that injects dependencies once the activity's context becomes available. The
 * constructor registers a listener, the listener calls inject(), and inject() asks the component
 * held by this activity to fill MessageActivity's injected fields.
 */
package lv.inbox.mailapp.activity.message;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import lv.inbox.mailapp.activity.AppStateFragmentActivity;

abstract class Hilt_MessageActivity extends AppStateFragmentActivity {
    private boolean injected = false;
    public Hilt_MessageActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // The flag limits injection to one run even if inject() is called again.
        if (!injected) {
            injected = true;
            ((MessageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                    .generatedComponent()).injectMessageActivity(UnsafeCasts.<MessageActivity>unsafeCast(this));
        }
    }
}
