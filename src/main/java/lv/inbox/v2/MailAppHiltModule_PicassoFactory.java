/*
 * Supplies the Picasso image loader by passing the application Context to
 * MailAppHiltModule.INSTANCE.picasso(). The factory keeps only the Context provider; each get()
 * resolves it and calls the module anew, and a null Picasso throws a NullPointerException.
 */
package lv.inbox.v2;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_PicassoFactory implements Factory<Picasso> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_PicassoFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Picasso get() {
    return picasso(appContextProvider.get());
  }

  // Wraps the given provider in a new factory; nothing is resolved until get() runs.
  public static MailAppHiltModule_PicassoFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_PicassoFactory(appContextProvider);
  }

  public static Picasso picasso(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.picasso(appContext));
  }
}
