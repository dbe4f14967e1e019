/*
 * Supplies ContactsProvider instances from a single provider of the application Context. create
 * only wraps the given provider without resolving it. get resolves the context and passes it to
 * newInstance, which calls the constructor. Because there is no scope, each get yields a new
 * ContactsProvider.
 */
package lv.inbox.v2.compose.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ContactsProvider_Factory implements Factory<ContactsProvider> {
  public final Provider<Context> contextProvider;

  public ContactsProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsProvider get() {
    return newInstance(contextProvider.get());
  }

  public static ContactsProvider_Factory create(Provider<Context> contextProvider) {
    return new ContactsProvider_Factory(contextProvider);
  }

  public static ContactsProvider newInstance(Context context) {
    return new ContactsProvider(context);
  }
}
