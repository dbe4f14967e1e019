/*
 * Dagger factory for the KeyModule's constant true entry. It is a stateless singleton, so create()
 * always returns the one shared instance.
 */
package lv.inbox.v2.banner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FullBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean true is autoboxed to Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static FullBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FullBannerViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class delays building INSTANCE until create() first touches it, and JVM
  // class initialization makes that one-time construction thread-safe.
  public static final class InstanceHolder {
    public static final FullBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FullBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
