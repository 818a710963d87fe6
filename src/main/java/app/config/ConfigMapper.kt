package app.config

import model.ConfigDto

/**
 * Maps the config to [T]
 */
interface ConfigMapper<T> {
    /**
     * Maps the config [ConfigDto] to [T]
     */
    fun map(dto: ConfigDto?): T
}
