/*
 * Event attribute names under which AdsConsentInfoProvider reports its ad flags.
 */
@file:JvmName("AdsConsentInfoProviderKt")

package com.lorrafen.consent.analytics.provider

internal const val PERSONALIZED = "personalized_ads"

internal const val LAT = "lat"
