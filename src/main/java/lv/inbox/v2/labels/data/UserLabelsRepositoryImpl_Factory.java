/*
 * Builds UserLabelsRepositoryImpl instances for Dagger from a UserLabelsDao provider and a Logger
 * provider. get takes one value from each, DAO first, and passes them to newInstance, which calls
 * the constructor; create only wraps the providers. The binding is unscoped and this class holds
 * no instance, so every get makes a new repository around whatever DAO the provider returns.
 */
package lv.inbox.v2.labels.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserLabelsRepositoryImpl_Factory implements Factory<UserLabelsRepositoryImpl> {
  public final Provider<UserLabelsDao> userLabelDaoProvider;

  public final Provider<Logger> loggerProvider;

  public UserLabelsRepositoryImpl_Factory(Provider<UserLabelsDao> userLabelDaoProvider,
      Provider<Logger> loggerProvider) {
    this.userLabelDaoProvider = userLabelDaoProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UserLabelsRepositoryImpl get() {
    return newInstance(userLabelDaoProvider.get(), loggerProvider.get());
  }

  public static UserLabelsRepositoryImpl_Factory create(
      Provider<UserLabelsDao> userLabelDaoProvider, Provider<Logger> loggerProvider) {
    return new UserLabelsRepositoryImpl_Factory(userLabelDaoProvider, loggerProvider);
  }

  public static UserLabelsRepositoryImpl newInstance(UserLabelsDao userLabelDao, Logger logger) {
    return new UserLabelsRepositoryImpl(userLabelDao, logger);
  }
}
