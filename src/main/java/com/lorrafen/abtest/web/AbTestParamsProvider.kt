/*
 * Supplies the latest A/B group map as server request parameters, keeping a copy that a
 * subscription started at construction updates.
 */
package com.lorrafen.abtest.web

import com.lorrafen.web.ServerParamsProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

internal class AbTestParamsProvider(
    abGroupsObservable: Observable<Map<String, String>>
) : ServerParamsProvider {

    var currentAbGroups: Map<String, String> = emptyMap()

    init {
        abGroupsObservable.subscribeBy(onNext = { map ->
            currentAbGroups = map
        })
    }

    /**
     * Each key is renamed on every read, e.g. {"color":"red"} becomes {"ab_color":"red"}.
     */
    override val params: Map<String, String>
        get() = currentAbGroups.mapKeys { entry ->
            AB_TEST_PREFIX + entry.key
        }

}
