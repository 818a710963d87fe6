/*
 * Exposes the current region, where it came from, and the server's GDPR vendor list version, both
 * as values and as streams. It also offers an on-demand server request that yields the region.
 */
package com.lorrafen.consent2.applies

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provider of [Region].
 */
interface AppliesProvider {

    val regionSource: RegionSource

    /**
     * Assigning this counts as a manual choice.
     */
    var region: Region

    val regionObservable: Observable<Region>

    val serverGdprVendorListVersionObservable: Observable<Int>

    val serverGdprVersionListVersion: Int

    /**
     * Requests region from server.
     */
    fun requestRegion(): Single<Region>

}
