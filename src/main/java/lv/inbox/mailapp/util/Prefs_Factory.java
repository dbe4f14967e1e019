/*
 * Dependency-injection factory for Prefs. It holds providers for Context and AppConf, and on each
 * get it pulls values from both and builds a new Prefs through newInstance. create wraps a pair of
 * providers in a factory. newInstance builds Prefs directly from ready values, the same as calling
 * the constructor.
 */
package lv.inbox.mailapp.util;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Prefs_Factory implements Factory<Prefs> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConf> appConfProvider;

  public Prefs_Factory(Provider<Context> contextProvider, Provider<AppConf> appConfProvider) {
    this.contextProvider = contextProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public Prefs get() {
    // Each call asks both providers again and returns a separate Prefs instance.
    return newInstance(contextProvider.get(), appConfProvider.get());
  }

  public static Prefs_Factory create(Provider<Context> contextProvider,
      Provider<AppConf> appConfProvider) {
    return new Prefs_Factory(contextProvider, appConfProvider);
  }

  public static Prefs newInstance(Context context, AppConf appConf) {
    return new Prefs(context, appConf);
  }
}
