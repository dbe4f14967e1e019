/*
 * Registers RefreshViewModel with Hilt's view model support through two Dagger modules. KeyModule,
 * installed in the activity-retained component, adds the class to the key set that marks Hilt view
 * models. BindsModule, installed in the view model component, maps the same class key to the
 * instance as a ViewModel.
 */
package lv.inbox.v2.refreshdata;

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
    topLevelClass = RefreshViewModel.class
)
public final class RefreshViewModel_HiltModules {
  @dagger.Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RefreshViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is only a marker; the class key is what records RefreshViewModel.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(
      ViewModelComponent.class
  )
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(RefreshViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RefreshViewModel vm);
  }
}
