/*
 * Reads the timeout seconds from a config that may be null and passes them through ValueValidator,
 * then converts the validated number for TimeoutSettings.
 */
package timeout.config

import dto.ConfigDto

import mapping.Mapper

import settings.TimeoutSettings

import validation.ValueValidator

import java.util.concurrent.TimeUnit

/**
 * Maps the configured timeout in seconds to [TimeoutSettings] in milliseconds.
 */
class TimeoutMapper : Mapper<ConfigDto?, TimeoutSettings> {
    override fun map(value: ConfigDto?): TimeoutSettings {
        // A null config or missing timeout reaches the validator as null, and the cast throws
        // unless the validator returns a Number.
        val seconds = ValueValidator.validate(value?.timeout?.seconds, 0, false, null, 0, 14) as Number
        // Seconds are truncated to Int first, so 2.9 becomes 2 and yields 2000 ms.
        return TimeoutSettings(
            TimeUnit.SECONDS.toMillis(seconds.toInt().toLong())
        )
    }
}
