/*
 * Supplies KeyModule's true value as a Factory. create always returns one shared instance held in
 * InstanceHolder, and get passes the call on to KeyModule.provide.
 */
package lv.inbox.v2.welcome.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class WelcomeScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WelcomeScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WelcomeScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, when InstanceHolder is first used, which happens only on a call
   * to create.
   */
  public static final class InstanceHolder {
    public static final WelcomeScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WelcomeScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
