/*
 * Maps action link strings to a fixed set of singleton actions. Screen actions name an in-app
 * destination, and URL actions carry a title string resource and a web address. Each subtype's
 * identity string is its own class simple name, so the object names are the link vocabulary, and
 * renaming one changes which links match. parse removes the scheme prefix and compares what is
 * left against each subtype in turn, and it logs and returns null for anything unknown.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.annotation.StringRes
import com.lorrafen.brain.test.easy.game.R
import com.lorrafen.consent2.log.ConsentLog

/**
 * Sealed, so a when over its subtypes can be exhaustive without an else branch.
 */
internal sealed class LinkAction {

    /**
     * Full simple name of the class, matched against action links by [parse].
     */
    val action: String get() = this::class.java.simpleName

    sealed class ScreenAction : LinkAction() {
        object open_leg_int : ScreenAction()
        object open_option_screen : ScreenAction()
    }

    /**
     * Each object fixes both its title resource and its URL at construction.
     */
    sealed class UrlAction(
        @StringRes val titleResId: Int,
        val url: String
    ) : LinkAction() {
        object open_privacy_url :
            UrlAction(R.string.eb_consent_title_privacy_policy, "https://publisher.example/privacy.no-nav")

        object open_ads_privacy_url :
            UrlAction(R.string.eb_consent_title_privacy_policy, "https://publisher.example/privacy.no-nav#appendix_a")

        object open_tcf_url :
            UrlAction(R.string.eb_consent_about_tcf_view_dialog_title, "https://iabeurope.eu/tcf-2-0/")

        object open_terms_url :
            UrlAction(R.string.eb_consent_title_terms_conditions, "https://publisher.example/terms.no-nav")

        object open_agap_policy :
            UrlAction(R.string.eb_consent_title_privacy_policy, "https://policies.google.com/technologies/cookies?hl=en-US")

        object open_opt_out_privacy_url :
            UrlAction(R.string.eb_consent_title_privacy_policy, "https://publisher.example/privacy.no-nav#targeted_ad")
    }

    companion object {

        /**
         * Prefix of action links, for example "action://open_privacy_url",
         * where the rest is the [LinkAction.action] value of one of the subtypes above.
         */
        private const val actionScheme = "action://"

        fun parse(value: String?): LinkAction? {
            val action = value?.replace(actionScheme, "")
            return when {
                // The names are distinct, so the order of these checks does not change the result.
                action == UrlAction.open_terms_url.action -> UrlAction.open_terms_url
                action == UrlAction.open_privacy_url.action -> UrlAction.open_privacy_url
                action == UrlAction.open_ads_privacy_url.action -> UrlAction.open_ads_privacy_url
                action == UrlAction.open_tcf_url.action -> UrlAction.open_tcf_url
                action == UrlAction.open_agap_policy.action -> UrlAction.open_agap_policy
                action == UrlAction.open_opt_out_privacy_url.action -> UrlAction.open_opt_out_privacy_url
                action == ScreenAction.open_leg_int.action -> ScreenAction.open_leg_int
                action == ScreenAction.open_option_screen.action -> ScreenAction.open_option_screen
                else -> {
                    // The message carries the raw input, prefix included.
                    ConsentLog.d("[LinkAction] action=$value should be implemented")
                    // Callers must handle null for unknown actions.
                    null
                }
            }
        }
    }
}
