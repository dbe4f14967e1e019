/*
 * Supplies the Logger binding by delegating to the shared MailAppHiltModule.INSTANCE; get() and
 * the static logger() take the same path, and a null Logger fails with a NullPointerException
 * instead of being injected.
 */
package lv.inbox.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_LoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return logger();
  }

  // The factory has no fields, so the one InstanceHolder instance serves every create() call.
  public static MailAppHiltModule_LoggerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Logger logger() {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.logger());
  }

  public static final class InstanceHolder {
    public static final MailAppHiltModule_LoggerFactory INSTANCE = new MailAppHiltModule_LoggerFactory();
  }
}
