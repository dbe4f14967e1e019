/*
 * Sets the two injected fields of a ReplyMessageCancelIntent from javax.inject providers,
 * implementing Dagger's MembersInjector. It keeps one provider per field. On each injectMembers
 * call it takes a value from each provider and assigns it straight to the service's protected
 * fields through the static setters.
 */
package lv.inbox.mailapp.activity.message;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.util.AppConf;

@DaggerGenerated
@QualifierMetadata
public final class ReplyMessageCancelIntent_MembersInjector implements MembersInjector<ReplyMessageCancelIntent> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider;

  public ReplyMessageCancelIntent_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider) {
    this.appConfProvider = appConfProvider;
    this.rxenvelopeDatasourceProvider = rxenvelopeDatasourceProvider;
  }

  public static MembersInjector<ReplyMessageCancelIntent> create(Provider<AppConf> appConfProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider) {
    return new ReplyMessageCancelIntent_MembersInjector(appConfProvider, rxenvelopeDatasourceProvider);
  }

  /**
   * Calls get() on both providers on every call, so the bindings decide whether the service gets
   * shared or new instances.
   */
  @Override
  public void injectMembers(ReplyMessageCancelIntent instance) {
    injectAppConf(instance, appConfProvider.get());
    injectRxenvelopeDatasource(instance, rxenvelopeDatasourceProvider.get());
  }

  /**
   * Assigns the field directly, so the target field must be reachable from this package and cannot
   * be private.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent.appConf")
  public static void injectAppConf(ReplyMessageCancelIntent instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent.rxenvelopeDatasource")
  public static void injectRxenvelopeDatasource(ReplyMessageCancelIntent instance,
      RXEnvelopeDataSource.Factory rxenvelopeDatasource) {
    instance.rxenvelopeDatasource = rxenvelopeDatasource;
  }
}
