/*
 * Supplies the FirebaseDatabaseHelper bound by MailAppModule, calling firebaseDatabaseHelper on
 * the module for each request.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.FirebaseDatabaseHelper;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_FirebaseDatabaseHelperFactory implements Factory<FirebaseDatabaseHelper> {
  private final MailAppModule module;

  public MailAppModule_FirebaseDatabaseHelperFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * The factory itself keeps no helper, so any sharing of one helper between callers is decided by
   * the module method.
   */
  @Override
  public FirebaseDatabaseHelper get() {
    return firebaseDatabaseHelper(module);
  }

  public static MailAppModule_FirebaseDatabaseHelperFactory create(MailAppModule module) {
    return new MailAppModule_FirebaseDatabaseHelperFactory(module);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
   */
  public static FirebaseDatabaseHelper firebaseDatabaseHelper(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.firebaseDatabaseHelper());
  }
}
