package ads.config

import mediator.config.BidConfig
import dalvavel.DalvaVelConfig

/**
 * Subclasses are called with each new `AdsConfig`. The shared helpers give uniform description
 * strings.
 */
internal abstract class AdsConfigDescriber {

    /**
     * Callback when app config was changed.
     */
    abstract fun onConfigChanged(config: AdsConfig)

    companion object {
        /**
         * Provide a description for enabled param.
         */
        fun describeEnabled(isEnabled: Boolean): String = if (isEnabled) "enabled" else "disabled"

        /**
         * Provide full description of auction config.
         */
        fun BidConfig.describeBidConfig(): String {
            // A disabled config is described only as "disabled", with its other fields left out.
            return if (isEnabled) {
                describeEnabled(isEnabled) +
                        ", floors=" + floors +
                        ", cycleMode=" + cycleMode +
                        ", dalvaVelMode=" + dalvaVelMode +
                        ", delay_time=[" + delayTimes.joinToString(",") + "]"
            } else {
                describeEnabled(isEnabled)
            }
        }

        /**
         * Provide full description of post-bid step config.
         */
        fun DalvaVelConfig.describeStepConfig(): String {
            return if (isEnabled) {
                describeEnabled(isEnabled) + ", step=" + step.step + ", priority=" + step.priority
            } else {
                describeEnabled(isEnabled)
            }
        }
    }
}
