/*
 * Hands out the AppConf that MailAppModule provides, calling the module's appConf method on every
 * request.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.util.AppConf;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_AppConfFactory implements Factory<AppConf> {
  private final MailAppModule module;

  public MailAppModule_AppConfFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public AppConf get() {
    return appConf(module);
  }

  public static MailAppModule_AppConfFactory create(MailAppModule module) {
    return new MailAppModule_AppConfFactory(module);
  }

  /**
   * Lets a caller get the value from a module instance without creating a factory. If appConf
   * returns null, checkNotNullFromProvides throws a NullPointerException instead of passing the
   * null on.
   */
  public static AppConf appConf(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.appConf());
  }
}
