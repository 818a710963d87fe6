/*
 * Base for bid controllers that stores the config, notifies subclasses on each change, and tears
 * down at most once.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.log.BidManagerLog
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class BaseBidController(initialConfig: PreBidConfig) : BidController {

    final override var config: PreBidConfig = initialConfig
        set(value) {
            BidManagerLog.v("BidManager. Config update")
            // Runs before the field is written, so the callback gets the new config through its
            // parameter while config still returns the old one.
            onConfigChanged(value)
            field = value
        }

    private val _isDestroyed = AtomicBoolean(false)
    protected val isDestroyed: Boolean
        get() = _isDestroyed.get()

    final override fun destroy() {
        // compareAndSet lets only the first caller, even across threads, reach destroyInternal,
        // and later calls do nothing.
        if (_isDestroyed.compareAndSet(false, true)) {
            destroyInternal()
        }
    }

    /**
     * Receive updates for new config
     *
     * @param config new configuration for bid manager
     */
    protected open fun onConfigChanged(config: PreBidConfig) {}

    /**
     * Called for premeditated cleanup of resources.
     */
    protected abstract fun destroyInternal()

}
