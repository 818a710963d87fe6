/*
 * Consent manager for EasyConsentState that reuses the base manager's settings and calendar
 * handling and reports that the agreement always applies.
 */
package com.lorrafen.consent2.agreement.easy

import com.lorrafen.consent2.agreement.BaseConsentManagerImpl
import com.lorrafen.utils.CalendarProvider

internal class EasyConsentManagerImpl(
    settings: EasyConsentSettings,
    calendar: CalendarProvider
) : BaseConsentManagerImpl<EasyConsentState>(
    settings,
    calendar
), EasyConsentManager {

    override val applies: Boolean = true
}
