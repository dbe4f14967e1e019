/*
 * Entry point that lets the activity component inject a FullScreenBannerDialogActivity's members.
 */
package lv.inbox.v2.banner;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = FullScreenBannerDialogActivity.class
)
public interface FullScreenBannerDialogActivity_GeneratedInjector {
  void injectFullScreenBannerDialogActivity(
      FullScreenBannerDialogActivity fullScreenBannerDialogActivity);
}
