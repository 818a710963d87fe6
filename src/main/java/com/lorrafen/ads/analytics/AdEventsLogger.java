package com.lorrafen.ads.analytics;

/**
 * Sends core ad events
 */
public interface AdEventsLogger {

    /**
     * Fires event for loading ad
     */
    void logRequest();
    
    /**
     * Fires event for loaded ad
     */
    void logLoaded();
    
    /**
     * Fires event for full ad impression
     */
    void logImpression();

    /**
     * Fires event for needed ad
     */
    void logNeeded();

    /**
     * Fires event for needed ad from cache
     */
    void logNeededCached();

    /**
     * Fires event for click on ad
     */
    void logClicked();

    /**
     * Fires event for failed ad action
     * @param reason failed cause
     */
    void logFailed(String reason);
}
