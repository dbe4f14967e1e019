/*
 * Supplies the Boolean marker for AccountDeleteModelView's key-set entry by delegating to
 * KeyModule.provide. The factory holds no state, so create hands out one shared instance.
 */
package lv.inbox.v2.deleteaccount;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountDeleteModelView_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean, as Factory requires.
    return provide();
  }

  public static AccountDeleteModelView_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountDeleteModelView_HiltModules.KeyModule.provide();
  }

  // The holder class delays building the shared instance until create is first called, and class
  // initialization ensures it is built only once.
  public static final class InstanceHolder {
    public static final AccountDeleteModelView_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountDeleteModelView_HiltModules_KeyModule_ProvideFactory();
  }
}
