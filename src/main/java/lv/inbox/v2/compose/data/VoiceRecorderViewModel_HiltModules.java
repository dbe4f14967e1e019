/*
 * Registers VoiceRecorderViewModel with Hilt's view-model lookup. BindsModule puts the instance
 * into the class-keyed view-model map within the view-model component. KeyModule adds the same
 * class key, with the value true, to the key set held in the activity-retained component. Together
 * these let the lookup recognise the class before building it.
 */
package lv.inbox.v2.compose.data;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = VoiceRecorderViewModel.class
)
public final class VoiceRecorderViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(VoiceRecorderViewModel.class)
    public abstract ViewModel binds(VoiceRecorderViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VoiceRecorderViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
