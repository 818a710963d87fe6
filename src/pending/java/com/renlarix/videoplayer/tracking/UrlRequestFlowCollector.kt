/*
 * A singleton collector that accepts URL request results or errors and discards each one.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

object UrlRequestFlowCollector : FlowCollector<UrlRequest.Result> {
    override fun emit(it: Either<Throwable, UrlRequest.Result>) {
        // do nothing
    }
}
