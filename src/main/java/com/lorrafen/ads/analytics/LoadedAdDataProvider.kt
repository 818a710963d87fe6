package com.lorrafen.ads.analytics

import io.reactivex.Observable

/**
 * Exposes loaded ad data as a stream rather than a single value.
 */
interface LoadedAdDataProvider {

    /**
     * Latest ad data for loaded ad.
     */
    val loadedAdData: Observable<ImpressionData>

}
