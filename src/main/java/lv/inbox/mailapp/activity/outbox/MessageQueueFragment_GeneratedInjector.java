/*
 * Hilt entry point, installed in the fragment component, whose single method injects the @Inject
 * fields of a MessageQueueFragment instance.
 */
package lv.inbox.mailapp.activity.outbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = MessageQueueFragment.class)
@GeneratedEntryPoint
public interface MessageQueueFragment_GeneratedInjector {
  void injectMessageQueueFragment(MessageQueueFragment messageQueueFragment);
}
