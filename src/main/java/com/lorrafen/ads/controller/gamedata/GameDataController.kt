package com.lorrafen.ads.controller.gamedata

import io.reactivex.Observable

/**
 * Retains game data, e.g. the level attempt.
 */
public interface GameDataController {

    /**
     * Current level attempt.
     */
    public var levelAttempt: Int

    /**
     * [Observable] to catch [levelAttempt] update actions.
     */
    public val levelAttemptObservable: Observable<Int>

}
