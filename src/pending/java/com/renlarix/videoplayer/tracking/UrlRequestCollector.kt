package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

/**
 * Holds no state, so this single instance can collect every tracking request.
 */
internal object UrlRequestCollector : FlowCollector<Unit> {
    // The result of a tracking request is ignored.
    override fun emit(it: Either<Throwable, Unit>) {}
}
