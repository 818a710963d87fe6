package app.liftoff

import app.dalvavel.config.AdPlacementConfig
import app.dalvavel.config.NetworkConfig

/**
 * LiftOff SDK Config
 */
internal interface LiftOffConfig : AdPlacementConfig, NetworkConfig
