/*
 * Exposes KeyModule.provide from VoiceRecorderViewModel_HiltModules as a factory for the key-set
 * entry. create returns one shared instance from InstanceHolder. Both get and the static provide
 * delegate to the module method, so the entry always reads true.
 */
package lv.inbox.v2.compose.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class VoiceRecorderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean from provide is boxed to Boolean here, because Factory is typed on the
    // wrapper class.
    return provide();
  }

  public static VoiceRecorderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoiceRecorderViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VoiceRecorderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceRecorderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
