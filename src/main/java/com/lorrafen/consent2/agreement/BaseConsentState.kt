/*
 * Marker type that bounds the generic consent state parameter, implemented by CcpaConsentState.
 */
package com.lorrafen.consent2.agreement

interface BaseConsentState
