package com.lorrafen.stability.crashlytics.config

/**
 * Flag key nested under the crashlytics section key below.
 */
private const val ANALYTICS_LOGS_ENABLED = "analytics_logs_enabled"
private const val CRASHLYTICS = "crashlytics"
