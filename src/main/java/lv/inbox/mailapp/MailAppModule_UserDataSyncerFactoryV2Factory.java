/*
 * Gives Dagger the UserDataSyncer.Factory from lv.inbox.v2.sync.userdata by delegating to
 * MailAppModule.userDataSyncerFactoryV2. get() and the static helper share one path, and the
 * result is null-checked on every request.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.sync.userdata.UserDataSyncer;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_UserDataSyncerFactoryV2Factory implements Factory<UserDataSyncer.Factory> {
  // Read on every get(); the module is called again each time.
  private final MailAppModule module;

  public MailAppModule_UserDataSyncerFactoryV2Factory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public UserDataSyncer.Factory get() {
    return userDataSyncerFactoryV2(module);
  }

  public static MailAppModule_UserDataSyncerFactoryV2Factory create(MailAppModule module) {
    return new MailAppModule_UserDataSyncerFactoryV2Factory(module);
  }

  // Throws if the module returns null, so a missing syncer factory surfaces at injection.
  public static UserDataSyncer.Factory userDataSyncerFactoryV2(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.userDataSyncerFactoryV2());
  }
}
