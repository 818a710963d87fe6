package com.lorrafen.consent2.ui.consent.navigation

/**
 * Logger for consent navigation events.
 */
internal interface ConsentNavigationLogger {

    /**
     * Log impression of T&C page of default consent.
     */
    fun logEasyPageImpression()

    /**
     * Log impression of advanced options page.
     */
    fun logEasyOptionsPageImpression()

    /**
     * Log impression of advanced consent.
     */
    fun logAdsPageImpression()

    /**
     * Log impression of vendor consent.
     */
    fun logAdsPrefsImpression()

    /**
     * Log impression of vendor list.
     */
    fun logPartnersImpression()

    /**
     * Log impression of purpose description.
     */
    fun logPurposeLearnMoreImpression()

}

/**
 * Analytics event names, one per impression method above. They are private to this file, so
 * ConsentNavigationLoggerImpl repeats them as literals; renaming an event means changing both
 * places.
 */
private const val EVENT_NAME_EASY_PAGE_IMPRESSION = "gdpr_terms_impression"
private const val EVENT_NAME_EASY_OPTIONS_PAGE_IMPRESSION = "gdpr_terms_options_impression"
private const val EVENT_NAME_ADS_PAGE_IMPRESSION = "gdpr_ads_impression"
private const val EVENT_NAME_ADS_PREFS_IMPRESSION = "gdpr_ads_preferences_impression"
private const val EVENT_NAME_ADS_PARTNERS_IMPRESSION = "gdpr_ads_partners_impression"
private const val EVENT_NAME_PURPOSE_LEARN_MORE_IMPRESSION = "gdpr_ads_learnmore_impression"
