package com.lorrafen.abtest

import com.lorrafen.PublicApi
import com.lorrafen.web.ServerParamsProvider
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Api for processing A/B tests.
 */
@PublicApi
interface AbTestApi {

    /**
     * Observable collection of all sent AB groups.
     */
    val allAbTests: Observable<Map<String, String>>

    /**
     * Observable collection of currently active AB groups for active AB tests.
     */
    val activeAbTests: Observable<Map<String, String>>

    /**
     * Observable provider of AB groups params.
     */
    val abGroupsProvider: ServerParamsProvider

    /**
     * Allows to get AB test group for specific [testName].
     * Emits nothing while the test has no group.
     */
    fun getAbTestGroup(testName: String): Observable<String>

    /**
     * Gets current AB test group for specific [testName].
     * Returns null if test has not been started yet or is finished.
     */
    fun getCurrentAbTestGroup(testName: String): String?

    /**
     * If there is internet, check AB test group distribution from server.
     * If no internet - distribute locally.
     * After timeout distribute locally with [outGroup].
     */
    fun distribute(
        testName: String,
        outGroup: String,
        timeoutMillis: Long,
        waitConnection: Boolean = true
    ): Single<String>

    /**
     * Apply for sending to the server group of the AB test locally.
     * Group name group name used for sending data to the server.
     */
    fun applyAbGroup(testName: String, groupName: String)
}
