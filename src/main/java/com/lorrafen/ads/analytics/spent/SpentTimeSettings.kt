package com.lorrafen.ads.analytics.spent

import io.reactivex.Observable

interface SpentTimeSettings {

    /** Time spent by user in app in seconds. */
    var spentTimeSeconds: Long

    /**
     * Emits spentTimeSeconds values. The tracker drops the first emission.
     */
    val spentTimeSecondsObservable: Observable<Long>

    /** Timestamp of new install. */
    var newInstallTimestamp: Long
}
