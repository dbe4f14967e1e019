/*
 * Registers AccountDeleteModelView with Hilt's view model support through two modules. One binds
 * the view model into the map that view models are built from, and the other adds its class key to
 * the set of known Hilt view models.
 */
package lv.inbox.v2.deleteaccount;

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
    topLevelClass = AccountDeleteModelView.class
)
public final class AccountDeleteModelView_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Installed in the view model component, it maps AccountDeleteModelView's class key to the
     * instance its factory builds.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AccountDeleteModelView.class)
    public abstract ViewModel binds(AccountDeleteModelView vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Installed in the activity-retained component, the true value works only as a marker. The
     * class key in the set is what tells Hilt this is a Hilt view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AccountDeleteModelView.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
