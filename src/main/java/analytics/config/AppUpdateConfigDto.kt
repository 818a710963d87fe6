package analytics.config

import com.google.gson.annotations.SerializedName

/**
 * DTO (Data Transfer Object) model class for App Update configuration.
 *
 * @property updateType Integer value of the update type.
 * @property updateShowCount Number of update requests showings.
 */
class AppUpdateConfigDto(
    @SerializedName("type")
    val updateType: Int? = null,

    @SerializedName("count")
    val updateShowCount: Int? = null,
) {
    /**
     * A null updateShowCount is not treated as 0; equality needs both fields identical.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUpdateConfigDto) return false

        if (updateType != other.updateType) return false
        if (updateShowCount != other.updateShowCount) return false

        return true
    }

    /**
     * Example: updateType=1, updateShowCount=2 gives 31*1+2=33; null fields add 0.
     */
    override fun hashCode(): Int {
        var result = updateType?.hashCode() ?: 0
        result = 31 * result + (updateShowCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppUpdateConfigDto(" +
            "updateType=$updateType, " +
            "updateShowCount=$updateShowCount" +
            ")"
    }
}
