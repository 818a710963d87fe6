package com.lorrafen.consent2.ui.adpreferences.partners

/**
 * Log tag; top-level and private, so visible only in this file.
 */
private const val TAG: String = "PartnersViewModel"
