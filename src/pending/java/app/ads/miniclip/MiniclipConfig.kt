/*
 * Combines the ad network and first-party data configs into one Miniclip config type.
 */
package app.ads.miniclip

import app.dalvavel.config.AdNetworkConfig
import app.dalvavel.config.FirstPartyDataConfig

interface MiniclipConfig : AdNetworkConfig, FirstPartyDataConfig
