/*
 * Describes each consent screen as a fixed singleton holding string resource ids and a screen
 * name. A null title or message action id marks that element as absent, and the visibility flags
 * derive from this. `fromScreenName` maps a stored name back to its page singleton.
 */
package com.lorrafen.consent2.ui.consentrequest

import com.lorrafen.consent2.R

sealed class ConsentRequestPage(
    val titleResId: Int?,
    val messageResId: Int,
    val messageActionResId: Int?,
    val positiveActionResId: Int,
    val screenName: String,
) {
    /**
     * Derived on each read, so visibility always matches whether the id is present.
     */
    val isTitleVisible: Boolean get() = titleResId != null
    val isMessageActionVisible: Boolean get() = messageActionResId != null

    companion object {
        /**
         * Matching is exact string equality, so "ads" gives `ConsentAdsPage`, while "Ads", an
         * unknown name or null gives null.
         */
        fun fromScreenName(screenName: String?): ConsentRequestPage? =
            when (screenName) {
                ConsentEasyPage.screenName -> ConsentEasyPage
                ConsentEasyOptionsPage.screenName -> ConsentEasyOptionsPage
                ConsentAdsPage.screenName -> ConsentAdsPage
                else -> null
            }
    }

    object ConsentEasyPage : ConsentRequestPage(
        titleResId = R.string.eb_consent_terms_title,
        messageResId = R.string.eb_consent_terms_message,
        messageActionResId = null,
        positiveActionResId = R.string.eb_consent_action_accept,
        screenName = "terms"
    )

    /**
     * This page has no title, and its positive button uses the back label instead of accept.
     */
    object ConsentEasyOptionsPage : ConsentRequestPage(
        titleResId = null,
        messageResId = R.string.eb_consent_terms_options_message,
        messageActionResId = null,
        positiveActionResId = R.string.eb_consent_action_back,
        screenName = "terms_options"
    )

    /**
     * This is the only page with a message action, so only it shows the message action view.
     */
    object ConsentAdsPage : ConsentRequestPage(
        titleResId = R.string.eb_consent_ads_title,
        messageResId = R.string.eb_consent_ads_message,
        messageActionResId = R.string.eb_consent_ads_see_more,
        positiveActionResId = R.string.eb_consent_action_accept,
        screenName = "ads"
    )
}
