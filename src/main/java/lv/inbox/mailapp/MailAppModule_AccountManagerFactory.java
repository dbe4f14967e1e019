/*
 * Supplies the AccountManager bound by MailAppModule, fetching it from the module each time it is
 * asked and rejecting a null result.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_AccountManagerFactory implements Factory<AccountManager> {
  private final MailAppModule module;

  public MailAppModule_AccountManagerFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Delegates to the static helper, so both paths share the same null check. Nothing is cached, so
   * every call reaches the module again.
   */
  @Override
  public AccountManager get() {
    return accountManager(module);
  }

  public static MailAppModule_AccountManagerFactory create(MailAppModule module) {
    return new MailAppModule_AccountManagerFactory(module);
  }

  public static AccountManager accountManager(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.accountManager());
  }
}
