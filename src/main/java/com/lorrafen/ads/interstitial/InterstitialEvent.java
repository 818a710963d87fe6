/*
 * Lists eleven interstitial event constants whose declared names, underscores and one camel-case
 * part included, are what name() returns.
 */
package com.lorrafen.ads.interstitial;

public enum InterstitialEvent {
    ad_interstitial_request,
    ad_interstitial_cached,
    ad_interstitial_limited,
    ad_interstitial_needed,
    ad_interstitial_needed_cached,
    ad_interstitial_needed_failed,
    ad_interstitial_impression,
    ad_interstitial_click,
    ad_interstitial_expired,
    ad_interstitial_failed,
    ad_interstitial_missClick,;
}
