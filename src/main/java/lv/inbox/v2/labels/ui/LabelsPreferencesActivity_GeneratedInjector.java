/*
 * Declares the one method the activity component must provide.
 * Hilt_LabelsPreferencesActivity.inject() casts its component to this type and calls the method
 * once.
 */
package lv.inbox.v2.labels.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects LabelsPreferencesActivity's fields within the activity component.
 */
@OriginatingElement(
    topLevelClass = LabelsPreferencesActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LabelsPreferencesActivity_GeneratedInjector {
  /**
   * Fills the activity's injected fields.
   */
  void injectLabelsPreferencesActivity(LabelsPreferencesActivity labelsPreferencesActivity);
}
