/*
 * Declares what an ad controller exposes beyond revenue: the showing creative's event,
 * connectivity changes and foreground/background moves.
 */
package com.lorrafen.ads;

import com.lorrafen.ads.analytics.revenue.AdRevenueProvider;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.rx.Optional;

public interface AdController extends AdRevenueProvider {
    Optional<Event> getShowingCreativeInfo();
    void connectionStateChanged(boolean isConnected);
    void moveForeground();
    void moveBackground();
}
