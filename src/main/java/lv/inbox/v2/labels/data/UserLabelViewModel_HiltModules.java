/*
 * Registers UserLabelViewModel with Hilt's view model lookup in two parts. KeyModule, installed in
 * the ActivityRetainedComponent, adds the class to the set of known view model keys. BindsModule,
 * installed in the ViewModelComponent, maps the same class key to the UserLabelViewModel instance
 * typed as ViewModel.
 */
package lv.inbox.v2.labels.data;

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
    topLevelClass = UserLabelViewModel.class
)
public final class UserLabelViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    @Provides
    @IntoMap
    @LazyClassKey(UserLabelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key carries meaning; the value true is just a marker.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    @Binds
    @IntoMap
    @LazyClassKey(UserLabelViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserLabelViewModel vm);
  }
}
