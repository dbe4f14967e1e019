/*
 * Sets the application field of a MoveToDialogFragment. create() or the constructor stores the
 * provider, and injectMembers resolves it on each call and writes the result through the static
 * injectApplication.
 */
package lv.inbox.v2.folders;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class MoveToDialogFragment_MembersInjector implements MembersInjector<MoveToDialogFragment> {
  public final Provider<Application> applicationProvider;

  public MoveToDialogFragment_MembersInjector(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<MoveToDialogFragment> create(
      Provider<Application> applicationProvider) {
    return new MoveToDialogFragment_MembersInjector(applicationProvider);
  }

  @Override
  public void injectMembers(MoveToDialogFragment instance) {
    injectApplication(instance, applicationProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.MoveToDialogFragment.application")
  public static void injectApplication(MoveToDialogFragment instance, Application application) {
    // This is a direct assignment, so the field must stay visible within this package; the
    // annotation records which field is written.
    instance.application = application;
  }
}
