package com.lorrafen.billing.web

/**
 * JSON field names used when serializing a purchase and its signature.
 */
private const val KEY_JSON = "json"
private const val KEY_SIGNATURE = "signature"
private const val KEY_TYPE = "type"
