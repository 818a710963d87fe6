/*
 * Tracks CCPA consent: applies follows the region stream and is true only for Region.US_CA, while
 * the CCPA string is kept in settings. Every write to either field emits through onStateChanged.
 */
package com.lorrafen.consent2.agreement.ccpa

import com.lorrafen.consent2.agreement.BaseConsentManagerImpl
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.utils.CalendarProvider
import io.reactivex.rxkotlin.subscribeBy

internal class CcpaConsentManagerImpl(
    private val settings: CcpaConsentSettings,
    appliesProvider: AppliesProvider,
    calendar: CalendarProvider
) : BaseConsentManagerImpl<CcpaConsentState>(settings, calendar), CcpaConsentManager {

    /**
     * Each region emission rewrites applies and emits a change, even when the value is the same.
     */
    init {
        appliesProvider.regionObservable
            .subscribeBy(
                onNext = {
                    setApplies(it == Region.US_CA)
                }
            )
    }

    override val applies: Boolean
        get() = settings.applies.get()

    fun setApplies(value: Boolean) {
        settings.applies.set(value)
        onStateChanged()
    }

    override var ccpaString: String
        get() = settings.iabCcpaString.get()
        set(value) {
            settings.iabCcpaString.set(value)
            onStateChanged()
        }
}
