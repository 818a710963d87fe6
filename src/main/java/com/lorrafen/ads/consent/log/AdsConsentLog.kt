/*
 * Provides one shared BaseLog instance for ads consent code, built from two fixed strings.
 */
package com.lorrafen.ads.consent.log

import com.lorrafen.log.BaseLog

object AdsConsentLog : BaseLog("AdsConsent", "com.lorrafen.ads.consent")
