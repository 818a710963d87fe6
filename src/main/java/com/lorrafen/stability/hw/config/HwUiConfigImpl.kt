/*
 * An immutable value holder. As a data class, two configs with the same flag are equal, which the
 * controller's setter relies on to skip logging.
 */
package com.lorrafen.stability.hw.config

internal data class HwUiConfigImpl(
    override val isAccelerationEnabled: Boolean
) : HwUiConfig {

    class Builder {

        var isAccelerationEnabled: Boolean = DEFAULT_IS_ENABLED

        /**
         * Returns the builder so calls can chain.
         */
        fun setAccelerationEnabled(isAccelerationEnabled: Boolean): Builder {
            this.isAccelerationEnabled = isAccelerationEnabled
            return this
        }

        fun build(): HwUiConfig {
            return HwUiConfigImpl(
                isAccelerationEnabled = isAccelerationEnabled
            )
        }
    }
}
