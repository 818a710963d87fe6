package com.lorrafen.consent2

import com.lorrafen.PublicApi
import com.lorrafen.consent2.analytics.provider.ConsentInfoProvider
import com.lorrafen.consent2.lat.LatProvider
import io.reactivex.Observable

/**
 * Implemented by Consent. Its show methods open a card only when a live foreground activity exists
 * and otherwise return without effect.
 */
@PublicApi
interface ConsentApi {

    /**
     * @return [Observable] with current user consent settings.
     * Emits`TRUE` if the user has accepted the particular rules
     * or has already accepted it earlier. Emits `FALSE` if the user has
     * clicked on the `disagree` or `close` button or when the network or
     * popup errors occur.
     */
    val consentObservable: Observable<Boolean>

    /**
     * ユーザーの現在の同意状態を反映した[ConsentAds]を発信する
     */
    val adsConsentObservable: Observable<ConsentAds>

    /**
     * @return [Observable] that emits when support is requested.
     */
    val openSupportObservable: Observable<Unit>

    /**
     * @return [LatProvider] with access to LAT stream and helper methods
     */
    val latProvider: LatProvider

    /**
     * @return [ConsentInfoProvider]
     */
    val consentInfoProvider: ConsentInfoProvider

    /**
     * Opens the card with a link to the terms and conditions
     */
    fun showTerms()

    /**
     * Opens the card with a link to the privacy policy
     */
    fun showPrivacyPolicy()

    /**
     * Opens card with an easy consent form
     */
    fun showPrivacySettings()
}
