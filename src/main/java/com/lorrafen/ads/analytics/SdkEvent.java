/*
 * Enumerates SDK-level events; SdkLogger passes each constant's name() to Event.Builder, so
 * renaming a constant changes the sent event name.
 */
package com.lorrafen.ads.analytics;

/**
 * All user-define events that are used by sdk
 */
public enum SdkEvent {
    ad_start_session,
    ad_app_opened,
    ad_app_closed,
    ad_anr,
    ad_crash,
    ad_app_inBackground,
    ad_screen_time,
    ad_fire_avg_time_7d,
    ad_fire_avg_impression_7d,
    ad_fire_avg_click_7d,
    ad_fire_avg_banner_impression_7d,
    ad_screenshot_taken,
    ad_block_detected,
    ad_spent30mins,
    ad_spent60mins,
    ads_value,
}
