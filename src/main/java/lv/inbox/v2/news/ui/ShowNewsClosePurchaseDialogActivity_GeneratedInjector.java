/*
 * Installed in ActivityComponent, so every activity component implements
 * injectShowNewsClosePurchaseDialogActivity. Hilt_ShowNewsClosePurchaseDialogActivity.inject()
 * casts its component to this type and calls the method once to fill the activity's fields.
 */
package lv.inbox.v2.news.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects ShowNewsClosePurchaseDialogActivity's fields within the activity component.
 */
@OriginatingElement(
    topLevelClass = ShowNewsClosePurchaseDialogActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ShowNewsClosePurchaseDialogActivity_GeneratedInjector {
  void injectShowNewsClosePurchaseDialogActivity(ShowNewsClosePurchaseDialogActivity showNewsClosePurchaseDialogActivity);
}
