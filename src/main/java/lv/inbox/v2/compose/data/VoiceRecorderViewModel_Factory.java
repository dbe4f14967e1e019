/*
 * Supplies VoiceRecorderViewModel instances, which need no dependencies. create returns the one
 * shared factory kept in InstanceHolder, while get builds a new view model on every call.
 */
package lv.inbox.v2.compose.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VoiceRecorderViewModel_Factory implements Factory<VoiceRecorderViewModel> {
  @Override
  public VoiceRecorderViewModel get() {
    return newInstance();
  }

  public static VoiceRecorderViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VoiceRecorderViewModel newInstance() {
    return new VoiceRecorderViewModel();
  }

  /**
   * The nested holder class is initialised only when create first reads INSTANCE, so the shared
   * factory is made lazily and only once.
   */
  public static final class InstanceHolder {
    public static final VoiceRecorderViewModel_Factory INSTANCE = new VoiceRecorderViewModel_Factory();
  }
}
