/*
 * Registers WelcomeScreenViewModel for Hilt's view-model lookup with two modules. BindsModule adds
 * the instance to the view-model map of ViewModelComponent, keyed by its class. KeyModule adds the
 * same class key to a key set in ActivityRetainedComponent, which marks the class as one the
 * view-model factory may build.
 */
package lv.inbox.v2.welcome.data;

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
    topLevelClass = WelcomeScreenViewModel.class
)
public final class WelcomeScreenViewModel_HiltModules {
  @dagger.Module
  @InstallIn(
      ViewModelComponent.class
  )
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(WelcomeScreenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WelcomeScreenViewModel vm);
  }

  @dagger.Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WelcomeScreenViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; the true value itself is not used.
      return true;
    }
  }
}
