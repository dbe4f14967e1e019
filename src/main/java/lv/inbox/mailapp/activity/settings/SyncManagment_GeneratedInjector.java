/*
 * Entry point through which the activity component fills SyncManagment's @Inject fields when the
 * component is cast to this interface.
 */
package lv.inbox.mailapp.activity.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects SyncManagment's fields within the activity component.
 */
@OriginatingElement(
    topLevelClass = SyncManagment.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SyncManagment_GeneratedInjector {
  void injectSyncManagment(SyncManagment syncManagment);
}
