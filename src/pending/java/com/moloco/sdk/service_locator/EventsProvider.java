/*
 * Creates an EventsDataProvider and sets its source to EventsSource.DEFAULT before returning it,
 * so the first holder already sees that source.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.events.EventsDataProvider;
import com.moloco.sdk.internal.services.events.EventsSource;

import kotlin.jvm.functions.Function0;

public final class EventsProvider implements Function0 {
    @Override
    public final Object invoke() {
        EventsDataProvider eventsDataProvider = new EventsDataProvider();
        eventsDataProvider.source = EventsSource.DEFAULT;
        return eventsDataProvider;
    }
}
