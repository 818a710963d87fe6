/*
 * Stores the level attempt as an Rx-observable persisted preference.
 */
package com.lorrafen.ads.controller.gamedata

import com.f2prateek.rx.preferences2.Preference

interface GameDataSettings {

    val levelAttempt: Preference<Int>

}
