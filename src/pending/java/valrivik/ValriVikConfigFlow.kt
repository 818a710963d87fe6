package valrivik

import app.config.ConfigSource
import configflow.ConfigFlow
import configflow.ConfigFlowImpl
import dispatchers.AppDispatchers
import java.util.concurrent.TimeUnit
import logging.LogConfig
import timeout.config.TimeoutMapper
import utils.ConfigUtils

/**
 * Flow of [ValriVikConfig] configs.
 */
internal class ValriVikConfigFlow(
    configSource: ConfigSource,
    timeoutMapper: TimeoutMapper,
    logger: LogConfig,
) : ConfigFlow<ValriVikConfig> by ConfigFlowImpl(
    configSource.configFlow(timeoutMapper, true),
    AppDispatchers.IO,
    ValriVikConfigImpl(
        timeoutMs = TimeUnit.SECONDS.toMillis(
            (ConfigUtils.getValue(null, 0, false, null, 0, 14) as Number).toInt().toLong()
        )
    ),
    logger::error
)
