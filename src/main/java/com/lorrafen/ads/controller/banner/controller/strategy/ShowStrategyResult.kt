/*
 * Outcome each strategy filter emits: allowed, or limited with a reason naming the crossed bound
 * and filter.
 */
package com.lorrafen.ads.controller.banner.controller.strategy

/**
 * [StrategyFilter] result.
 */
sealed class ShowStrategyResult {

    object Allowed : ShowStrategyResult() {
        override fun toString(): String = "Allowed"
    }

    data class Limited constructor(val reason: String) : ShowStrategyResult()

}
