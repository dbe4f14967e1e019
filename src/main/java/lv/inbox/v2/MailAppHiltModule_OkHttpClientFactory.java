/*
 * Supplies the OkHttpClient binding from MailAppHiltModule.INSTANCE.okHttpClient(), which needs no
 * dependencies; get() and okHttpClient() take the same path, and a null client raises a
 * NullPointerException.
 */
package lv.inbox.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return okHttpClient();
  }

  public static MailAppHiltModule_OkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient okHttpClient() {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.okHttpClient());
  }

  // Holds the single stateless factory, built when this nested class is first initialized.
  public static final class InstanceHolder {
    public static final MailAppHiltModule_OkHttpClientFactory INSTANCE = new MailAppHiltModule_OkHttpClientFactory();
  }
}
