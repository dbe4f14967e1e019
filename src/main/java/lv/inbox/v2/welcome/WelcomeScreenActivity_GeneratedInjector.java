/*
 * Entry point in the activity component; Hilt_WelcomeScreenActivity casts its component to this
 * interface and calls injectWelcomeScreenActivity to fill the activity's fields.
 */
package lv.inbox.v2.welcome;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = WelcomeScreenActivity.class
)
@GeneratedEntryPoint
public interface WelcomeScreenActivity_GeneratedInjector {
  void injectWelcomeScreenActivity(WelcomeScreenActivity activity);
}
