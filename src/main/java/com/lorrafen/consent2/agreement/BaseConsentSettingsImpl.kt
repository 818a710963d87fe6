/*
 * Backs each consent setting with a preference from the tagged store; the state is serialized with
 * the supplied converter and defaults to defaultConsentState.
 */
package com.lorrafen.consent2.agreement

import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal abstract class BaseConsentSettingsImpl<ConsentState : BaseConsentState>(
    protected val prefs: TaggedRxSharedPreferences,
    protected val defaultConsentState: ConsentState,
    protected val consentStateConverter: Preference.Converter<ConsentState>
) : BaseConsentSettings<ConsentState> {

    /**
     * Each access calls prefs again instead of keeping the Preference.
     */
    override val state: Preference<ConsentState>
        get() = prefs.getObject("state", defaultConsentState, consentStateConverter)

    override val lastModifiedTimestamp: Preference<Long>
        get() = prefs.getLong("lastModifiedTimestamp")

    override val firstModifiedTimestamp: Preference<Long>
        get() = prefs.getLong("firstModifiedTimestamp")
}
