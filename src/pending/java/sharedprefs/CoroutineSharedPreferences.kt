/*
 * Turns SharedPreferences change callbacks into a hot SharedFlow of changed keys that every
 * preference from one store listens to. The listener is registered when the callback flow starts
 * and removed when it closes. Sharing starts eagerly in the given scope, so it stays registered
 * until that scope is cancelled.
 */
package sharedprefs

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

internal class CoroutineSharedPreferences(
    val preferences: SharedPreferences,
    scope: CoroutineScope
) {

    /**
     * The unbounded buffer means the producer never waits for slow subscribers. Replay is 0, so
     * late subscribers see only later changes; this is why asFlow emits its own first event.
     */
    val changes: SharedFlow<String?> =
        callbackFlow<String?> {
            val listener =
                PreferenceChangeListener(
                    scope = this
                )
            // SharedPreferences holds listeners only weakly; the awaitClose block keeps this
            // listener reachable while the flow runs.
            preferences.registerOnSharedPreferenceChangeListener(listener)
            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.buffer(Channel.UNLIMITED)
            .shareIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                replay = 0
            )
}
