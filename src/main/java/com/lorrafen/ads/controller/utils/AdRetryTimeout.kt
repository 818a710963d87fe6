/*
 * Contract for a stepwise retry delay sequence that can be read, replaced and restarted.
 */
package com.lorrafen.ads.controller.utils

interface AdRetryTimeout {
    fun getNextTimeout(): Long
    fun getStrategy(): List<Long>
    fun setStrategy(strategy: List<Long>)
    fun reset()
}
