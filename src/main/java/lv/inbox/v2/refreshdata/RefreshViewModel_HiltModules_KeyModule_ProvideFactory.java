/*
 * Serves KeyModule.provide as a Factory of Boolean qualified with HiltViewModelMap.KeySet, through
 * one shared instance. get calls the static provide, which forwards to the module method, so every
 * call returns true and marks RefreshViewModel's key.
 */
package lv.inbox.v2.refreshdata;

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
public final class RefreshViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RefreshViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RefreshViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final RefreshViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RefreshViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
