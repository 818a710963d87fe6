/*
 * Content type and header names used when building sync requests.
 */
package com.lorrafen.consent2.sync

internal const val CONTENT_TYPE_APPLICATION_JSON = "application/json"

internal const val HEADER_INSTANCE_ID = "X-Easy-Installation-Id"
internal const val HEADER_AD_ID = "X-Easy-Advertising-Id"
internal const val HEADER_EASY_APP_ID = "X-Easy-Eaid"
