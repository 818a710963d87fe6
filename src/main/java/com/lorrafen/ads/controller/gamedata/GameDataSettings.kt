package com.lorrafen.ads.controller.gamedata

import com.f2prateek.rx.preferences2.Preference

/**
 * Persisted game data, exposed as reactive preferences.
 */
internal interface GameDataSettings {

    val levelAttempt: Preference<Int>

}
