package com.lorrafen.ads.consent

/**
 * Empty interface that declares no members, so implementers need no methods.
 */
interface AdNetworkConsentProvider
