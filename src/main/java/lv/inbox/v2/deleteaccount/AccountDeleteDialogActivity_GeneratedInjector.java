/*
 * Declares the Hilt entry point that the activity component implements, letting
 * AccountDeleteDialogActivity's base class request injection of its fields from that component.
 */
package lv.inbox.v2.deleteaccount;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = AccountDeleteDialogActivity.class)
@GeneratedEntryPoint
public interface AccountDeleteDialogActivity_GeneratedInjector {
  void injectAccountDeleteDialogActivity(AccountDeleteDialogActivity unsafeCast);
}
