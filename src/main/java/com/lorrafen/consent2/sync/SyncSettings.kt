/*
 * Exposes the persisted flag telling whether consent should be synced.
 */
package com.lorrafen.consent2.sync

import com.f2prateek.rx.preferences2.Preference

internal interface SyncSettings {

    val shouldSync: Preference<Boolean>
}
