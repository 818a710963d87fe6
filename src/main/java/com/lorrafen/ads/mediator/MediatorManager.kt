/*
 * Shared contract for ad mediators: an initialization flag and Completable, a readiness flag, and
 * an Observable of waterfall steps.
 */
package com.lorrafen.ads.mediator

import com.lorrafen.waterfall.WaterfallStep
import io.reactivex.Completable
import io.reactivex.Observable

interface MediatorManager {

    val isInitialized: Boolean

    val initCompletable: Completable

    val isReady: Boolean

    val waterfallStepObservable: Observable<WaterfallStep>

}
