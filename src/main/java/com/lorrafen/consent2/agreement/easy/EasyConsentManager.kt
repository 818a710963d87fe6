package com.lorrafen.consent2.agreement.easy

import com.lorrafen.consent2.agreement.BaseConsentManager

/**
 * [EasyConsentState] manager.
 */
internal interface EasyConsentManager : BaseConsentManager<EasyConsentState>
