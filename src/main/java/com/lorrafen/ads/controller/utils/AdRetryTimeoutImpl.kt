/*
 * Walks a list of retry delays one step per call, staying on the last entry. The position returns
 * to the start when the network becomes available again or when the application tracker emits
 * appResumeId. A lock guards the index and the strategy swap.
 */
package com.lorrafen.ads.controller.utils

import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.web.ConnectionManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AdRetryTimeoutImpl(
    strategy: List<Long>,
    connectionManager: ConnectionManager,
    applicationTracker: ApplicationTracker
) : AdRetryTimeout {

    private val lock = ReentrantLock()

    private var index = 0
    private var strategy: List<Long> = strategy

    init {
        // An empty list throws IllegalArgumentException, so strategy[index] always has an element.
        require(strategy.isNotEmpty()) { "Retry Strategy can't be empty" }
        connectionManager
            .isNetworkAvailableObservable
            .skip(1)
            .filter { it }
            .subscribe { reset() }

        applicationTracker
            .asObservable(true)
            .filter { it == appResumeId }
            .subscribe { reset() }
    }

    /**
     * Returns the current entry, then advances: [5, 10, 30] yields 5, 10, 30, 30 and so on.
     */
    override fun getNextTimeout(): Long =
        lock.withLock {
            var next = strategy[index]
            if (index + 1 < strategy.size) {
                index++
            }
            next
        }

    override fun getStrategy(): List<Long> = strategy

    override fun setStrategy(strategy: List<Long>) {
        if (this.strategy != strategy) {
            lock.withLock {
                // keep the current timeout position, or the next longer timeout in the new strategy
                val currentTimeout = this.strategy[index]
                // From the start the new list also starts at 0; otherwise the same delay is looked
                // up. For example, old [5, 10, 30] at 30 and new [5, 20, 60] finds no 30, so the
                // first delay ≥ 30, which is 60 at index 2, is used. If none is that large, the
                // last index is used.
                index = if (index == 0) 0 else strategy.indexOf(currentTimeout)
                if (index < 0) {
                    index = strategy
                        .firstOrNull { it >= currentTimeout }
                        .let { strategy.indexOf(it ?: strategy.last()) }
                }
                this.strategy = strategy
            }
        }
    }

    override fun reset() {
        lock.withLock {
            index = 0
        }
    }

    companion object {
        private const val appResumeId = 101
    }
}
