package com.lorrafen.ads.controller.banner.controller.strategy

import com.lorrafen.ads.utils.BaseObservable
import io.reactivex.disposables.Disposable

/**
 * Base filter for strategy result.
 * It checks if a value falls into defined range.
 *
 * @param name Filter name used in the limitation reason.
 * @param upperBound Optional right range bound.
 * @param lowerBound Optional left range bound.
 * @param T must extend [Comparable] to compare current value with specified ranges.
 */
abstract class StrategyFilter<T : Comparable<T>>(
    val name: String,
    val upperBound: T? = null,
    val lowerBound: T? = null
) : BaseObservable<ShowStrategyResult>(), Disposable {

    override fun toString(): String = "Filter($name): start=$lowerBound stop=$upperBound"

    /**
     * The allowed range runs from lowerBound inclusive to upperBound exclusive, and a null bound
     * leaves that side open. With 2 and 5, a value of 1 gives start_, 5 gives stop_, and 2 to 4
     * pass. The lower bound is checked first.
     */
    protected fun filter(value: T): ShowStrategyResult {
        return when {
            lowerBound != null && value < lowerBound -> {
                ShowStrategyResult.Limited("$START_PREFIX${name}")
            }
            upperBound != null && value >= upperBound -> {
                ShowStrategyResult.Limited("$STOP_PREFIX${name}")
            }
            else -> {
                ShowStrategyResult.Allowed
            }
        }
    }

}
