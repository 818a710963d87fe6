/*
 * Wires up the events service. Three Lazy fields cache the user-tracker storage, the user tracker
 * and the events data provider. createEventsService pulls those, plus services from
 * ServiceLocator, NetworkServiceLocator and CoreServiceLocator, into a new EventsService. Reading
 * userTrackerProvider for the first time also forces databaseProvider, because UserTrackerProvider
 * reads it.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.services.AppService;
import com.moloco.sdk.internal.services.ContextService;
import com.moloco.sdk.internal.services.DeviceInfoService;
import com.moloco.sdk.internal.services.EventStore;
import com.moloco.sdk.internal.services.SessionService;
import com.moloco.sdk.internal.services.events.EventsService;
import com.moloco.sdk.internal.services.proto.ProtoService;
import com.moloco.sdk.internal.services.usertracker.UserTrackerService;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ServiceDataProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class EventsServiceFactory {
    /**
     * UserTrackerProvider reads this value as a UserTrackerStorage, so its initializer must
     * produce that type or the cast there fails.
     */
    @NotNull
    public static final Lazy databaseProvider = LazyKt.lazy(new androidx.sqlite.db.framework.e_2(1));

    @NotNull
    public static final Lazy userTrackerProvider = LazyKt.lazy(new UserTrackerProvider());

    @NotNull
    public static final Lazy eventsProvider = LazyKt.lazy(new EventsProvider());

    /**
     * Builds a new EventsService on every call. Only the dependencies are cached, so two calls
     * give two services that share the same inputs.
     */
    @NotNull
    public static EventsService createEventsService() {
        AppService appService = ServiceLocator.getAppService();
        EventStore storage = (EventStore) NetworkServiceLocator.eventStoreProvider.getValue();
        // getStorage returns the ContextService from contextServiceProvider, not the value in
        // storageProvider.
        ContextService contextService = ServiceLocator.getStorage();
        DeviceInfoService deviceInfo = (DeviceInfoService) ServiceLocator.deviceInfoProvider.getValue();
        UserTrackerService userTrackerService = (UserTrackerService) userTrackerProvider.getValue();
        SessionService sessionService = (SessionService) CoreServiceLocator.sessionServiceProvider.getValue();
        ProtoService protoService = (ProtoService) CoreServiceLocator.protoServiceProvider.getValue();
        ServiceDataProvider eventsDataProvider = (ServiceDataProvider) eventsProvider.getValue();
        return new EventsService(appService, storage, contextService, deviceInfo, userTrackerService, sessionService, protoService, eventsDataProvider);
    }
}
