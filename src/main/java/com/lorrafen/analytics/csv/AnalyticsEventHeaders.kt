/*
 * Column names of the event CSV, in the column order the parser relies on.
 */
package com.lorrafen.analytics.csv

enum class AnalyticsEventHeaders {
    EVENT_NAME,
    GDPR,
    ADJUST_TOKEN,
    ADJUST,
    FACEBOOK,
    FIREBASE,
    ETS,
    IMMEDIATE,
    AD_EVENT
}
