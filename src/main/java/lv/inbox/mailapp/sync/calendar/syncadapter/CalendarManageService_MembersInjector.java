/*
 * Dagger-generated injector that sets CalendarManageService.facadeFactory from a provider.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectFacadeFactory. Generated code can also call injectFacadeFactory directly to set the field
 * without an injector instance.
 */
package lv.inbox.mailapp.sync.calendar.syncadapter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CalendarManageService_MembersInjector implements MembersInjector<CalendarManageService> {
    private final Provider<CaldavFacadeInterface.Factory> facadeFactoryProvider;

    public CalendarManageService_MembersInjector(Provider<CaldavFacadeInterface.Factory> facadeFactoryProvider) {
        this.facadeFactoryProvider = facadeFactoryProvider;
    }

    public static MembersInjector<CalendarManageService> create(
            Provider<CaldavFacadeInterface.Factory> facadeFactoryProvider) {
        return new CalendarManageService_MembersInjector(facadeFactoryProvider);
    }

    @Override
    public void injectMembers(CalendarManageService instance) {
        // The provider is queried at injection time, so the binding's scope decides whether
        // several services share one factory.
        injectFacadeFactory(instance, facadeFactoryProvider.get());
    }

    @InjectedFieldSignature("lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService.facadeFactory")
    public static void injectFacadeFactory(CalendarManageService instance,
                                           CaldavFacadeInterface.Factory facadeFactory) {
        // This writes the protected field directly, which works because this class sits in the
        // same package as the service.
        instance.facadeFactory = facadeFactory;
    }
}
