/*
 * Declares the Hilt entry point, installed in the activity component, whose single method takes an
 * OutboxActivity and fills its injected fields.
 */
package lv.inbox.mailapp.activity.outbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OutboxActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OutboxActivity_GeneratedInjector {
  void injectOutboxActivity(OutboxActivity outboxActivity);
}
