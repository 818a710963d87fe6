package analytics.config

import com.google.gson.annotations.SerializedName

/**
 * DTO (Data Transfer Object) model class for analytics configuration.
 *
 * @property ets ETS configuration.
 * @property fairFax FairFax configuration.
 * @property generalParamsSendingEnabled Switches on/off the sending of general parameters.
 * @property cacheSizeEventConfig Cache Size Event configuration.
 * @property serverSideEvents Server side events configuration.
 * @property segment Segment name.
 * @property sendAdjustRevenue Switches on/off the sending of Adjust revenue.
 */
class AnalyticsConfigDto(
    @SerializedName("ets")
    val ets: EtsConfigDto? = null,

    @SerializedName("fairfax")
    val fairFax: FairFaxConfigDto? = null,

    @SerializedName("general_params_sending_enabled")
    val generalParamsSendingEnabled: Int? = null,

    @SerializedName("cache_size_event")
    val cacheSizeEventConfig: CacheSizeEventConfigDto? = null,

    @SerializedName("server_side_events")
    val serverSideEvents: ServerSideEventConfigDto? = null,

    @SerializedName("segment")
    val segment: String? = null,

    @SerializedName("adjust_revenue")
    val sendAdjustRevenue: Int? = null,
) {

    /**
     * DTO (Data Transfer Object) model class for ETS configuration.
     *
     * @property isEnabled Switches on/off ETS.
     * @property eventLifetimeDays Lifetime of an event (in days).
     * @property batchTimeThresholdSeconds Time threshold (in seconds) between batches of events.
     * @property batchThresholdCount The threshold of the number of events in the batch.
     */
    class EtsConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,

        @SerializedName("event_lt")
        val eventLifetimeDays: Int? = null,

        @SerializedName("batch_tth")
        val batchTimeThresholdSeconds: Long? = null,

        @SerializedName("batch_th")
        val batchThresholdCount: Int? = null,
    ) {

        /**
         * Equality compares the raw nullable values field by field. Two instances missing the same
         * field (null) are equal, but isEnabled values 1 and 2 count as different configs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EtsConfigDto) return false
            if (isEnabled != other.isEnabled) return false
            if (eventLifetimeDays != other.eventLifetimeDays) return false
            if (batchTimeThresholdSeconds != other.batchTimeThresholdSeconds) return false
            return batchThresholdCount == other.batchThresholdCount
        }

        /**
         * Must stay in step with equals, folding in every field it compares, with null counting as
         * 0. Example: isEnabled=1, eventLifetimeDays=7, the rest null gives 1, 38, 1178, 36518.
         * Int overflow just wraps, which is harmless for a hash.
         */
        override fun hashCode(): Int {
            var result = isEnabled?.hashCode() ?: 0
            result = 31 * result + (eventLifetimeDays?.hashCode() ?: 0)
            result = 31 * result + (batchTimeThresholdSeconds?.hashCode() ?: 0)
            result = 31 * result + (batchThresholdCount?.hashCode() ?: 0)
            return result
        }

        /**
         * Null fields print as "null", so an unset field stays visible in logs.
         */
        override fun toString(): String {
            return "EtsConfigDto(" +
                "isEnabled=$isEnabled, " +
                "eventLifetimeDays=$eventLifetimeDays, " +
                "batchTimeThresholdSeconds=$batchTimeThresholdSeconds, " +
                "batchThresholdCount=$batchThresholdCount)"
        }
    }

    /**
     * DTO (Data Transfer Object) model class for FairFax configuration.
     *
     * @property isEnabled Switches on/off FairFax.
     * @property eventLifetimeDays Lifetime of an event (in days).
     * @property batchTimeThreshold Time threshold between batches of events.
     * @property batchThreshold The threshold of the number of events in the batch.
     * @property maxPayloadSizeBytes The maximum payload size (in bytes).
     * @property includedParams The set of included params of events.
     */
    class FairFaxConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,

        @SerializedName("batch_time_threshold")
        val batchTimeThreshold: Int? = null,

        @SerializedName("batch_threshold")
        val batchThreshold: Int? = null,

        @SerializedName("event_lifetime_days")
        val eventLifetimeDays: Int? = null,

        @SerializedName("max_payload_size_bytes")
        val maxPayloadSizeBytes: Int? = null,

        @SerializedName("included_params")
        val includedParams: Set<String>? = null,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FairFaxConfigDto) return false
            if (isEnabled != other.isEnabled) return false
            if (batchTimeThreshold != other.batchTimeThreshold) return false
            if (batchThreshold != other.batchThreshold) return false
            if (eventLifetimeDays != other.eventLifetimeDays) return false
            if (maxPayloadSizeBytes != other.maxPayloadSizeBytes) return false
            // Set equality ignores element order, so the same params in any order compare equal.
            return includedParams == other.includedParams
        }

        /**
         * includedParams contributes the Set hash, which is the sum of its element hashes and so
         * also ignores order. This keeps hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = isEnabled?.hashCode() ?: 0
            result = 31 * result + (batchTimeThreshold?.hashCode() ?: 0)
            result = 31 * result + (batchThreshold?.hashCode() ?: 0)
            result = 31 * result + (eventLifetimeDays?.hashCode() ?: 0)
            result = 31 * result + (maxPayloadSizeBytes?.hashCode() ?: 0)
            result = 31 * result + (includedParams?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FairFaxConfigDto(" +
                "isEnabled=$isEnabled, " +
                "batchTimeThreshold=$batchTimeThreshold, " +
                "batchThreshold=$batchThreshold, " +
                "eventLifetimeDays=$eventLifetimeDays, " +
                "maxPayloadSizeBytes=$maxPayloadSizeBytes, " +
                "includedParams=$includedParams)"
        }
    }

    /**
     * DTO (Data Transfer Object) model class for Cache Size Event configuration.
     *
     * @property enabled Switches on/off the Cache Size Event.
     * @property thresholdMb Cache size threshold (in MB).
     * @property snapshotDepth Depth of the file snapshot.
     * @property minSnapshotFileSizeBytes Minimum file size (in bytes) required to get to the snapshot.
     * @property interval Interval of the cache size checks.
     */
    class CacheSizeEventConfigDto(
        @SerializedName("enabled")
        val enabled: Int? = null,

        @SerializedName("threshold_mb")
        val thresholdMb: Long? = null,

        @SerializedName("snapshot_deep")
        val snapshotDepth: Int? = null,

        @SerializedName("min_snapshot_file_size_bytes")
        val minSnapshotFileSizeBytes: Long? = null,

        @SerializedName("interval")
        val interval: Int? = null,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheSizeEventConfigDto) return false
            if (enabled != other.enabled) return false
            if (thresholdMb != other.thresholdMb) return false
            if (snapshotDepth != other.snapshotDepth) return false
            if (minSnapshotFileSizeBytes != other.minSnapshotFileSizeBytes) return false
            return interval == other.interval
        }

        /**
         * A Long hashes by XOR-ing its upper and lower 32 bits, so small non-negative values hash
         * to themselves: thresholdMb=100 contributes 100.
         */
        override fun hashCode(): Int {
            var result = enabled?.hashCode() ?: 0
            result = 31 * result + (thresholdMb?.hashCode() ?: 0)
            result = 31 * result + (snapshotDepth?.hashCode() ?: 0)
            result = 31 * result + (minSnapshotFileSizeBytes?.hashCode() ?: 0)
            result = 31 * result + (interval?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CacheSizeEventConfigDto(" +
                "enabled=$enabled, " +
                "thresholdMb=$thresholdMb, " +
                "snapshotDepth=$snapshotDepth, " +
                "minSnapshotFileSizeBytes=$minSnapshotFileSizeBytes, " +
                "interval=$interval" +
                ")"
        }
    }

    /**
     * Holds only the server-side events switch; enabled stays null unless supplied.
     */
    class ServerSideEventConfigDto(
        @SerializedName("enabled")
        val enabled: Int? = null,
    ) {

        /**
         * An instance with enabled=null equals a default-constructed one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServerSideEventConfigDto) return false
            return enabled == other.enabled
        }

        /**
         * Null maps to 0, the same hash as enabled=0. That is allowed, since equal hashes need not
         * mean equal objects.
         */
        override fun hashCode(): Int {
            return enabled?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ServerSideEventConfigDto(" +
                "enabled=$enabled" +
                ")"
        }
    }

    /**
     * Nested configs are compared through their own equals overrides. Without them, two separately
     * built but identical nested configs would compare unequal by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsConfigDto) return false
        if (ets != other.ets) return false
        if (fairFax != other.fairFax) return false
        if (generalParamsSendingEnabled != other.generalParamsSendingEnabled) return false
        if (cacheSizeEventConfig != other.cacheSizeEventConfig) return false
        if (serverSideEvents != other.serverSideEvents) return false
        if (segment != other.segment) return false
        return sendAdjustRevenue == other.sendAdjustRevenue
    }

    /**
     * Nested hashes come from the overrides above, so structurally equal configs hash alike and
     * behave correctly as map keys or set members.
     */
    override fun hashCode(): Int {
        var result = ets?.hashCode() ?: 0
        result = 31 * result + (fairFax?.hashCode() ?: 0)
        result = 31 * result + (generalParamsSendingEnabled?.hashCode() ?: 0)
        result = 31 * result + (cacheSizeEventConfig?.hashCode() ?: 0)
        result = 31 * result + (serverSideEvents?.hashCode() ?: 0)
        result = 31 * result + (segment?.hashCode() ?: 0)
        result = 31 * result + (sendAdjustRevenue?.hashCode() ?: 0)
        return result
    }

    /**
     * Nested configs render through their own toString, so one line shows every nested field.
     */
    override fun toString(): String {
        return "AnalyticsConfigDto(" +
            "etsConfig=$ets, " +
            "fairFaxConfig=$fairFax, " +
            "generalParamsSendingEnabled=$generalParamsSendingEnabled, " +
            "cacheSizeEventConfig=$cacheSizeEventConfig, " +
            "serverSizeEvents=$serverSideEvents, " +
            "segment=$segment, " +
            "sendAdjustRevenue=$sendAdjustRevenue" +
            ")"
    }
}
