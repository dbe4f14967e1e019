/*
 * Declares the one injection method for MailAppApplication and installs it in the singleton
 * component. SingletonC extends this interface, so the root component fills the application's
 * injected members.
 */
package lv.inbox.mailapp;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailAppApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MailAppApplication_GeneratedInjector {
  void injectMailAppApplication(MailAppApplication mailAppApplication);
}
