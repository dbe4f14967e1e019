/*
 * Registers AttachmentViewModel with Hilt's view-model lookup through two modules. One binds the
 * class into the ViewModel map of the ViewModelComponent. The other adds its class key to the key
 * set held in the ActivityRetainedComponent.
 */
package lv.inbox.v2.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = AttachmentViewModel.class
)
public final class AttachmentViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AttachmentViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AttachmentViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AttachmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no data of its own; what marks the view model as known is the map entry
      // under its class key.
      return true;
    }
  }
}
