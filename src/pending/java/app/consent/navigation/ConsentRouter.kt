package app.consent.navigation

import android.content.Intent
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import ij.AdsPreferencesMode
import ij.FallbackRules
import k40.d
import pj.Page
import kotlin.Unit

/**
 * Interface defining navigation for consent ui package.
 */
interface ConsentRouter {

    /**
     * Opens web page pointed by [url], displaying it with given [title].
     */
    fun openWebPage(title: String, url: String)

    /**
     * Opens ads preferences screen.
     * @param mode determines ads preferences mode to open.
     */
    fun openAdsPreferences(mode: AdsPreferencesMode)

    /**
     * Shows screen specified by [page].
     */
    fun showPage(page: Page)

    /**
     * Clears back stack.
     */
    fun clear()

    /**
     * Navigates back.
     * @return true if *back* navigation was performed and false if
     * one should proceed further down the back stack.
     */
    fun goBack(): Boolean

    /**
     * Handles intent.
     */
    fun handleIntent(intent: Intent)

    /**
     * Screen events.
     */
    fun getScreenEvents(): d<Unit>

    /**
     * Dismisses the consent flow without changing the back stack.
     */
    fun dismiss()

    /**
     * Empties the back stack and shows the block screen in its place.
     */
    fun blockAccess()

    fun openPrivacySettings(mode: FallbackRules)

    /**
     * Opens the opt-in screen with open mode 1, while showing an opt-in page opens the same screen
     * with mode 0.
     */
    fun openConsentScreen()

    fun openPurposeDetails(purposeData: PurposeData)

    /**
     * Pops consent screens from the top of the back stack until a screen of another group is on top.
     * If the back stack holds no screen outside the consent group, clears it and emits a screen event.
     */
    fun closeToConsent()

    /**
     * The partners screen belongs to the consent group, so closeToConsent pops it.
     */
    fun openPartners()
}
