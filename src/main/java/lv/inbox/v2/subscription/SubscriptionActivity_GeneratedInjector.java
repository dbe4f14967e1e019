/*
 * Entry point on the activity component. Hilt_SubscriptionActivity casts its component to this
 * interface to inject a SubscriptionActivity's fields.
 */
package lv.inbox.v2.subscription;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubscriptionActivity.class
)
@InstallIn({
  ActivityComponent.class,
})
@GeneratedEntryPoint
public interface SubscriptionActivity_GeneratedInjector {
  void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity);
}
