/*
 * Declares the entry point through which the activity component injects a SendFeedbackActivity's
 * fields when given the instance.
 */
package lv.inbox.mailapp.activity.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SendFeedbackActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SendFeedbackActivity_GeneratedInjector {
  void injectSendFeedbackActivity(SendFeedbackActivity sendFeedbackActivity);
}
