package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.model.SafetyInfo
import io.reactivex.Maybe

/**
 * SafetyInfo storage with publishers access.
 */
interface SafetyInfoStorage {

    /**
     * Put safetyInfo in storage.
     */
    fun put(safetyInfo: SafetyInfo)

    /**
     *  Remove safetyInfo of specific network from storage.
     */
    fun reset(network: String)

    /**
     * Returns safetyInfo of specific network.
     */
    fun asMaybe(network: String): Maybe<SafetyInfo>
}
