/*
 * Supplies the Application to a FolderSettingsListFragment. create wraps an Application provider,
 * and injectMembers takes one value from it and assigns it to the fragment's application field
 * through the static injectApplication. A caller that already holds an Application can call
 * injectApplication directly.
 */
package lv.inbox.v2.folders.settings;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FolderSettingsListFragment_MembersInjector implements MembersInjector<FolderSettingsListFragment> {
  public final Provider<Application> applicationProvider;

  public FolderSettingsListFragment_MembersInjector(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<FolderSettingsListFragment> create(
      Provider<Application> applicationProvider) {
    return new FolderSettingsListFragment_MembersInjector(applicationProvider);
  }

  @Override
  public void injectMembers(FolderSettingsListFragment instance) {
    // get() runs on every injection; the provider alone decides whether the same Application comes
    // back each time.
    injectApplication(instance, applicationProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.settings.FolderSettingsListFragment.application")
  public static void injectApplication(FolderSettingsListFragment instance, Application application) {
    instance.application = application;
  }
}
