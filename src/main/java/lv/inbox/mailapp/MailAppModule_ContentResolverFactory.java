/*
 * Supplies the Android ContentResolver that MailAppModule exposes, with a null check on the
 * module's result.
 */
package lv.inbox.mailapp;

import android.content.ContentResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ContentResolverFactory implements Factory<ContentResolver> {
  private final MailAppModule module;

  public MailAppModule_ContentResolverFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call. The factory adds only the non-null check and keeps no reference
   * to the resolver it returns.
   */
  @Override
  public ContentResolver get() {
    return contentResolver(module);
  }

  public static MailAppModule_ContentResolverFactory create(MailAppModule module) {
    return new MailAppModule_ContentResolverFactory(module);
  }

  public static ContentResolver contentResolver(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.contentResolver());
  }
}
