package com.lorrafen.billing.web

private const val ERROR_MESSAGE_UNSAVED_REQUEST = "Unsaved request"
/**
 * Content type for report bodies. PURCHASES names the purchase list field.
 */
private const val JSON = "application/json; charset=utf-8"
private const val PURCHASES = "purchases"
