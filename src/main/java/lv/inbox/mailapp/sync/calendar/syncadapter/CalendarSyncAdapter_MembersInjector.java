/*
 * Dagger-generated injector that fills six fields of CalendarSyncAdapter: app configuration,
 * account manager, logger, CalDAV facade factory, REST service builder factory and sync
 * permissions. It keeps one provider per field, and the constructor and create take them in the
 * same order. injectMembers asks each provider once per call and passes the result to a matching
 * static setter. Each setter writes a single field directly and can also be called on its own.
 */
package lv.inbox.mailapp.sync.calendar.syncadapter;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CalendarSyncAdapter_MembersInjector implements MembersInjector<CalendarSyncAdapter> {
    // Providers are held rather than values, so no dependency is resolved until injectMembers
    // runs.
    private final Provider<AppConf> appConfProvider;

    private final Provider<AccountManager> accountManagerProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider;

    private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

    private final Provider<SyncPermissions> permissionsProvider;

    // The constructor only stores the providers, so building the injector creates none of the
    // adapter's dependencies.
    public CalendarSyncAdapter_MembersInjector(
            Provider<AppConf> appConfProvider,
            Provider<AccountManager> accountManagerProvider,
            Provider<Logger> loggerProvider,
            Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider,
            Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
            Provider<SyncPermissions> permissionsProvider) {
        this.appConfProvider = appConfProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.loggerProvider = loggerProvider;
        this.caldavFacadeFactoryProvider = caldavFacadeFactoryProvider;
        this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
        this.permissionsProvider = permissionsProvider;
    }

    // Static entry point for generated code; it forwards its six arguments to the constructor
    // unchanged and in the same order.
    public static MembersInjector<CalendarSyncAdapter> create(Provider<AppConf> appConfProvider,
                                                              Provider<AccountManager> accountManagerProvider, Provider<Logger> loggerProvider,
                                                              Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider,
                                                              Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
                                                              Provider<SyncPermissions> permissionsProvider) {
        return new CalendarSyncAdapter_MembersInjector(
                appConfProvider,
                accountManagerProvider,
                loggerProvider,
                caldavFacadeFactoryProvider,
                serviceBuilderFactoryProvider,
                permissionsProvider);
    }

    // Each call resolves all six providers again, so injecting a second adapter gets whatever
    // instances the bindings' scopes supply, not necessarily the ones the first adapter received.
    @Override
    public void injectMembers(CalendarSyncAdapter instance) {
        // Each setter only assigns its own field, so the order of these six calls does not change
        // the resulting state of the adapter.
        injectAppConf(instance, appConfProvider.get());
        injectAccountManager(instance, accountManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectCaldavFacadeFactory(instance, caldavFacadeFactoryProvider.get());
        injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
        injectPermissions(instance, permissionsProvider.get());
    }

    // These static setters let generated code inject one field without building the whole
    // injector; passing a null instance throws NullPointerException at the field write.
    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter.appConf")
    public static void injectAppConf(CalendarSyncAdapter instance, AppConf appConf) {
        instance.appConf = appConf;
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter"
            + ".accountManager")
    public static void injectAccountManager(CalendarSyncAdapter instance,
                                            AccountManager accountManager) {
        // The field is written without a setter call, so it must stay visible to this class in the
        // same package.
        instance.accountManager = accountManager;
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter.logger")
    public static void injectLogger(CalendarSyncAdapter instance, Logger logger) {
        instance.logger = logger;
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter"
            + ".caldavFacadeFactory")
    public static void injectCaldavFacadeFactory(CalendarSyncAdapter instance,
                                                 CaldavFacadeInterface.Factory caldavFacadeFactory) {
        instance.caldavFacadeFactory = caldavFacadeFactory;
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter"
            + ".serviceBuilderFactory")
    public static void injectServiceBuilderFactory(CalendarSyncAdapter instance,
                                                   ServiceBuilder.Factory serviceBuilderFactory) {
        instance.serviceBuilderFactory = serviceBuilderFactory;
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter"
            + ".permissions")
    public static void injectPermissions(CalendarSyncAdapter instance,
                                         SyncPermissions permissions) {
        // Permissions are written last, so any provider that fails in an earlier get leaves this
        // field unset.
        instance.permissions = permissions;
    }
}
