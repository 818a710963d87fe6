package com.lorrafen.consent2.sync.analytics

/**
 * Analytics events:
 *  gdpr_consent_sent - Send consent data to sync server.
 */

/**
 * Event triggered when consent data send to sync server. Triggered every time, when request has been sent.
 */
private const val EVENT_NAME_SYNC_REQUEST_SENT = "gdpr_consent_sent"
