/*
 * Renders the DTO's config as a string, or "{}" when the DTO or its config is null.
 */
package com.lorrafen.config.unity

import app.config.ConfigMapper
import model.ConfigDto

class ExternalConfigMapper : ConfigMapper<String> {

    override fun map(dto: ConfigDto?): String {
        return dto?.config?.toString() ?: "{}"
    }
}
