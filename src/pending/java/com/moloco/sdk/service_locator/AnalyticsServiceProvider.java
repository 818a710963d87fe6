package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl;
import com.moloco.sdk.internal.services.events.EventsService;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ServiceDataProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportQueue;

import kotlin.jvm.functions.Function0;

/**
 * Builds the analytics service from the shared persistent transport queue, a newly built
 * EventsService and the shared events data provider.
 */
public final class AnalyticsServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        PersistentTransportQueue persistentTransport = NetworkServiceLocator.abCampaignState();
        EventsService eventsService = EventsServiceFactory.createEventsService();
        // This is the same lazily cached instance that createEventsService just gave the
        // EventsService, so both services share one data provider.
        ServiceDataProvider eventsDataProvider = (ServiceDataProvider) EventsServiceFactory.eventsProvider.getValue();
        return new AnalyticsServiceImpl(persistentTransport, eventsService, eventsDataProvider);
    }
}
