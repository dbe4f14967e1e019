/*
 * Supplies the AvatarProvider that MailAppModule builds, calling the module method again on each
 * get.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.android.avatar.AvatarProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_AvatarProviderFactory implements Factory<AvatarProvider> {
  private final MailAppModule module;

  public MailAppModule_AvatarProviderFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public AvatarProvider get() {
    return avatarProvider(module);
  }

  public static MailAppModule_AvatarProviderFactory create(MailAppModule module) {
    return new MailAppModule_AvatarProviderFactory(module);
  }

  /**
   * Shared by get and by callers that already hold a module. The precondition turns a null provide
   * result into an immediate NullPointerException instead of a null dependency.
   */
  public static AvatarProvider avatarProvider(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.avatarProvider());
  }
}
