package analytics.config

import com.google.gson.annotations.SerializedName

/**
 * DTO (Data Transfer Object) model class for ANR Killer configuration.
 *
 * @property enabled Switches on/off the kill app on ANR feature.
 * @property anrBlockTimeoutMs ANR block timeout in millis.
 * @property forceKillLimit The maximum number of force kills by ANR.
 * @property appRestart Integer value of app restarting type.
 * @property delayMode Integer value of app delay mode.
 */
class AnrKillerConfigDto(
    @SerializedName("enabled")
    val enabled: Int? = null,

    @SerializedName("anr_block_timeout_ms")
    val anrBlockTimeoutMs: Long? = null,

    @SerializedName("force_kill_limit")
    val forceKillLimit: Int? = null,

    @SerializedName("app_restart")
    val appRestart: Int? = null,

    @SerializedName("delay_mode")
    val delayMode: Int? = null
) {
    /**
     * All five fields take part. A null field equals only another null, so a missing
     * forceKillLimit differs from an explicit 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnrKillerConfigDto) return false

        if (enabled != other.enabled) return false
        if (anrBlockTimeoutMs != other.anrBlockTimeoutMs) return false
        if (forceKillLimit != other.forceKillLimit) return false
        if (appRestart != other.appRestart) return false
        return delayMode == other.delayMode
    }

    /**
     * The fold order follows the field order in equals. Example: enabled=1, the rest null gives 1,
     * 31, 961, 29791, 923521.
     */
    override fun hashCode(): Int {
        var result = enabled?.hashCode() ?: 0
        result = 31 * result + (anrBlockTimeoutMs?.hashCode() ?: 0)
        result = 31 * result + (forceKillLimit?.hashCode() ?: 0)
        result = 31 * result + (appRestart?.hashCode() ?: 0)
        result = 31 * result + (delayMode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnrKillerConfigDto(" +
            "enabled=$enabled, " +
            "anrBlockTimeoutMs=$anrBlockTimeoutMs, " +
            "forceKillLimit=$forceKillLimit, " +
            "appRestart=$appRestart, " +
            "delayMode=$delayMode" +
            ")"
    }
}
