/*
 * Keeps no state of its own: the level attempt is read, written and observed through the settings'
 * preference.
 */
package com.lorrafen.ads.controller.gamedata

import io.reactivex.Observable

class GameDataControllerImpl(
    private val settings: GameDataSettings
) : GameDataController {

    override var levelAttempt: Int
        get() = settings.levelAttempt.get()
        set(value) {
            settings.levelAttempt.set(value)
        }

    override val levelAttemptObservable: Observable<Int>
        get() = settings.levelAttempt.asObservable()

}
