package com.lorrafen.consent2.agreement.easy

import com.lorrafen.consent2.agreement.BaseConsentSettings

/**
 * Settings for [EasyConsentState].
 */
internal interface EasyConsentSettings : BaseConsentSettings<EasyConsentState>
