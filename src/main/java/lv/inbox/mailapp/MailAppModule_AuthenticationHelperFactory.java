/*
 * Produces AuthenticationHelper instances for the graph by asking MailAppModule each time and
 * refusing a null result.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.auth.AuthenticationHelper;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_AuthenticationHelperFactory implements Factory<AuthenticationHelper> {
  private final MailAppModule module;

  public MailAppModule_AuthenticationHelperFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * The factory stores only the module, so whether two calls return the same helper is decided by
   * the module method, not here.
   */
  @Override
  public AuthenticationHelper get() {
    return authenticationHelper(module);
  }

  public static MailAppModule_AuthenticationHelperFactory create(MailAppModule module) {
    return new MailAppModule_AuthenticationHelperFactory(module);
  }

  /**
   * A null from authenticationHelper makes checkNotNullFromProvides throw rather than inject null.
   */
  public static AuthenticationHelper authenticationHelper(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.authenticationHelper());
  }
}
