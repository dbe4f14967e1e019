/*
 * Creates RefreshViewModel objects, which have no dependencies. Each get call builds a new view
 * model, while the factory itself is one shared instance.
 */
package lv.inbox.v2.refreshdata;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RefreshViewModel_Factory implements Factory<RefreshViewModel> {
  @Override
  public RefreshViewModel get() {
    return newInstance();
  }

  public static RefreshViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RefreshViewModel newInstance() {
    return new RefreshViewModel();
  }

  // The holder class is initialised only when INSTANCE is first read, which makes creation of the
  // single factory lazy and thread-safe.
  public static final class InstanceHolder {
    public static final RefreshViewModel_Factory INSTANCE = new RefreshViewModel_Factory();
  }
}
