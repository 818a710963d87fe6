/*
 * Contract for loading the distributor config as an RxJava Maybe, possibly empty.
 */
package com.lorrafen.abtest.autodistributor.config

import io.reactivex.Maybe

internal interface AbAutoDistributorConfigProvider {
    fun loadConfig(): Maybe<AbAutoDistributorConfig>
}
