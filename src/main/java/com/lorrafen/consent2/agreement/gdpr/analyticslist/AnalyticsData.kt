/*
 * Describes each analytics SDK offered on the GDPR consent screen: which SDK it is, its title and
 * rich-text description, the purpose IDs it asks consent or legitimate interest for, and an
 * optional privacy policy link. The companion exposes every entry as a list sorted by its private
 * order value.
 */
package com.lorrafen.consent2.agreement.gdpr.analyticslist

import analytics.AnalyticsSdk
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.lorrafen.brain.test.easy.game.R
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import purposes.PurposeSets
import richtext.ResourceText
import richtext.RichText
import richtext.TextPart

@Keep
enum class AnalyticsData(
    val analytics: AnalyticsSdk,
    @StringRes val titleResId: Int,
    val description: RichText,
    val purposes: Set<Int>,
    val legIntPurposes: Set<Int>,
    val privacyPolicyUrl: String?,
    private val order: Int
) {

    ADJUST(
        AnalyticsSdk.ADJUST,
        R.string.eb_consent_analytics_privacy_adjust,
        ResourceText(R.string.eb_consent_analytics_privacy_adjust_dsc),
        PurposeSets.analytics,
        emptySet(),
        "https://www.adjust.com/terms/privacy-policy/",
        0
    ),

    FIREBASE(
        AnalyticsSdk.FIREBASE,
        R.string.eb_consent_analytics_privacy_firebase,
        ResourceText(R.string.eb_consent_analytics_privacy_firebase_dsc),
        PurposeSets.analytics,
        emptySet(),
        "https://policies.google.com/privacy",
        1
    ),

    FACEBOOK(
        AnalyticsSdk.FACEBOOK,
        R.string.eb_consent_analytics_privacy_facebook,
        ResourceText(R.string.eb_consent_analytics_privacy_facebook_dsc),
        PurposeSets.analytics,
        emptySet(),
        "https://www.facebook.com/privacy/policy/?entry_point=data_policy_redirect&entry=0",
        2
    ),

    /**
     * Unlike the other entries, this one has no policy URL; its description embeds a link to the
     * app's open-privacy-URL action instead, and it uses the same purpose set for both consent and
     * legitimate interest.
     */
    ETS(
        AnalyticsSdk.ETS,
        R.string.eb_consent_analytics_privacy_lorrafen,
        ResourceText(
            R.string.eb_consent_analytics_privacy_lorrafen_dsc,
            TextPart.Link(
                R.string.eb_consent_analytics_privacy_view_privacy,
                LinkAction.UrlAction.open_privacy_url.action
            )
        ),
        PurposeSets.ets,
        PurposeSets.ets,
        null,
        3
    );

    companion object {
        @Keep
        const val VERSION = 0

        @JvmField
        val analyticsList: List<AnalyticsData> = values().toList().sortedBy { it.order }
    }
}
