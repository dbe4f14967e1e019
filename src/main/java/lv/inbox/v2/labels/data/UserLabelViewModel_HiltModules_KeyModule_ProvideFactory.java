/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean>. get delegates to provide, and create
 * returns the one shared instance from InstanceHolder, which works because the factory keeps no
 * state.
 */
package lv.inbox.v2.labels.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UserLabelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserLabelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserLabelViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * As a nested class, the holder creates INSTANCE only when create first touches it.
   */
  public static final class InstanceHolder {
    public static final UserLabelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserLabelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
