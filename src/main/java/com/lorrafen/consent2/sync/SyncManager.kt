/*
 * Marker interface for the component driving consent synchronisation.
 */
package com.lorrafen.consent2.sync

internal interface SyncManager
