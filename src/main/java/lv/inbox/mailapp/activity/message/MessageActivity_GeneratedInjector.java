/*
 * Declares the entry point, installed in the activity component, through which that component
 * injects the fields of a MessageActivity.
 */
package lv.inbox.mailapp.activity.message;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MessageActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MessageActivity_GeneratedInjector {
  void injectMessageActivity(MessageActivity messageActivity);
}
