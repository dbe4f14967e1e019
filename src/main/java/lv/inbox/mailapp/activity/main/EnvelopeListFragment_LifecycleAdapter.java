/*
 * Forwards an owner's lifecycle events to an EnvelopeListFragment: ON_START calls appInForeground
 * when no logger is given or the logger approves that call, and the catch-all ON_ANY pass returns
 * without calling anything.
 */
package lv.inbox.mailapp.activity.main;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EnvelopeListFragment_LifecycleAdapter implements GeneratedAdapter {
  final EnvelopeListFragment mReceiver;

  public EnvelopeListFragment_LifecycleAdapter(EnvelopeListFragment receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("appInForeground", 1)) {
        mReceiver.appInForeground();
      }
    }
  }
}
