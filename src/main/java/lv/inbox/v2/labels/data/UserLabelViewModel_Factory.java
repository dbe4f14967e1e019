/*
 * Builds UserLabelViewModel instances for Dagger from providers of the local
 * UserLabelsRepositoryImpl and the UserLabelApiRepositoryImpl. get takes one value from each
 * provider, local repository first, and hands both to newInstance, which calls the constructor.
 * create just wraps the two providers. The empty ScopeMetadata marks the binding unscoped, and
 * nothing here caches, so every get yields a new view model.
 */
package lv.inbox.v2.labels.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserLabelViewModel_Factory implements Factory<UserLabelViewModel> {
  public final Provider<UserLabelsRepositoryImpl> userLabelsRepositoryImplProvider;

  public final Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryImplProvider;

  public UserLabelViewModel_Factory(
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryImplProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryImplProvider) {
    this.userLabelsRepositoryImplProvider = userLabelsRepositoryImplProvider;
    this.userLabelApiRepositoryImplProvider = userLabelApiRepositoryImplProvider;
  }

  @Override
  public UserLabelViewModel get() {
    return newInstance(userLabelsRepositoryImplProvider.get(), userLabelApiRepositoryImplProvider.get());
  }

  public static UserLabelViewModel_Factory create(
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryImplProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryImplProvider) {
    return new UserLabelViewModel_Factory(userLabelsRepositoryImplProvider, userLabelApiRepositoryImplProvider);
  }

  /**
   * Uses the same argument order as UserLabelJavaObservable, which calls this constructor directly
   * inside its own ViewModelProvider.Factory rather than going through this class.
   */
  public static UserLabelViewModel newInstance(
      UserLabelsRepositoryImpl userLabelsRepositoryImpl,
      UserLabelApiRepositoryImpl userLabelApiRepositoryImpl) {
    return new UserLabelViewModel(userLabelsRepositoryImpl, userLabelApiRepositoryImpl);
  }
}
