/*
 * Registers ComposeViewModel with Hilt's view-model lookup. BindsModule, installed in the
 * view-model component, adds the instance to the map of view models keyed by class. KeyModule,
 * installed in the activity-retained component, adds the same class key with the value true to the
 * key set. The lookup can then tell that the class is injectable before it builds anything.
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
    topLevelClass = ComposeViewModel.class
)
public final class ComposeViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(ComposeViewModel.class)
    public abstract ViewModel binds(ComposeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ComposeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
