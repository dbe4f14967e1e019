/*
 * Supplies MailSyncRequester by calling MailAppHiltModule.INSTANCE.mailSyncRequester(), which
 * takes no inputs; a null from the module throws a NullPointerException rather than being
 * injected.
 */
package lv.inbox.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.sync.MailSyncRequester;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_MailSyncRequesterFactory implements Factory<MailSyncRequester> {
  @Override
  public MailSyncRequester get() {
    return mailSyncRequester();
  }

  // Returns the one instance held by InstanceHolder, which is created when that class is first
  // initialized; sharing it works because the factory has no fields.
  public static MailAppHiltModule_MailSyncRequesterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailSyncRequester mailSyncRequester() {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.mailSyncRequester());
  }

  public static final class InstanceHolder {
    public static final MailAppHiltModule_MailSyncRequesterFactory INSTANCE = new MailAppHiltModule_MailSyncRequesterFactory();
  }
}
