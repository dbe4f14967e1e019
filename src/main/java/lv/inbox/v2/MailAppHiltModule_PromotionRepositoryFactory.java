/*
 * Supplies PromotionListRepository, built from the application Context by the module's
 * promotionRepository() method. get() resolves the Context through appContextProvider and passes
 * it to the static promotionRepository(). That method calls MailAppHiltModule.INSTANCE and turns a
 * null return into a NullPointerException.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.promotion.PromotionListRepository;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_PromotionRepositoryFactory implements Factory<PromotionListRepository> {
  // Resolved on every get(), so no Context is fetched when the factory is constructed.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_PromotionRepositoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PromotionListRepository get() {
    return promotionRepository(appContextProvider.get());
  }

  public static MailAppHiltModule_PromotionRepositoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_PromotionRepositoryFactory(appContextProvider);
  }

  public static PromotionListRepository promotionRepository(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.promotionRepository(appContext));
  }
}
