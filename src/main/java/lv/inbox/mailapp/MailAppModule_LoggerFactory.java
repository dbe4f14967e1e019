/*
 * Dagger provider for Logger: each get() calls the static logger(MailAppModule), which asks the
 * module's logger() method and checks the result, so this class keeps no Logger of its own.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.util.log.Logger;

/**
 * Unscoped factory for the Logger handed to the sync adapters.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_LoggerFactory implements Factory<Logger> {
  private final MailAppModule module;

  public MailAppModule_LoggerFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return logger(module);
  }

  public static MailAppModule_LoggerFactory create(MailAppModule module) {
    return new MailAppModule_LoggerFactory(module);
  }

  public static Logger logger(MailAppModule instance) {
    // A null Logger from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.logger());
  }
}
