package com.lorrafen.consent.analytics;

/**
 * Event parameters for consent events.
 */
public enum EventParam {
    consent_easy_state,
    consent_ads_state,
    consent_ccpa_state,     //mapped from Do Not Sell option
    lat,                    //1 if limit ad tracking is enabled, 0 otherwise
    applies,                //GDPR state value
    region_detection,
    link,
    pages,
    /**
     * Set by logSave as 1 when its flag is true, otherwise 0.
     */
    option_state,
    screen,
}
