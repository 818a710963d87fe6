/*
 * Logging configuration object with the tag and id used by attribution logging.
 */
package app.attribution

import logging.LogConfig

internal object AttributionModule : LogConfig(
    tag = "AttributionModule",
    id = "com.lorrafen.attribution"
)
