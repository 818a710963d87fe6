/*
 * Event names sent by AdsManagerLogger when the module is disabled or its initialization fails.
 */
package com.lorrafen.ads

internal const val EVENT_NAME_MODULE_DISABLED = "ad_module_disabled"
internal const val EVENT_NAME_MODULE_INIT_FAILED = "ad_module_init_failed"
