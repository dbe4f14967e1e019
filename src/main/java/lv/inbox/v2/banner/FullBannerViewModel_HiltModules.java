/*
 * Registers FullBannerViewModel with Hilt's view model lookup through two modules that share the
 * same class key. One module marks the class as Hilt-managed, and the other supplies the instance
 * for that key.
 */
package lv.inbox.v2.banner;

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
    topLevelClass = FullBannerViewModel.class
)
public final class FullBannerViewModel_HiltModules {
  /**
   * Adds an entry keyed by FullBannerViewModel to the KeySet map in the activity-retained
   * component. The value is a constant true, because only the key matters.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(FullBannerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the injected FullBannerViewModel as a ViewModel in the view-model component's map. Its
     * LazyClassKey must equal the KeyModule's key, or the lookup for this class fails.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FullBannerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FullBannerViewModel vm);
  }
}
