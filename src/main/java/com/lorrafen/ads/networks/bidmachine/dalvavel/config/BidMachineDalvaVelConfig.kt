package com.lorrafen.ads.networks.bidmachine.dalvavel.config

import com.lorrafen.ads.networks.config.AdNetworkDalvaVelConfig

/**
 * This marker adds nothing to AdNetworkDalvaVelConfig. It lets BidMachine providers type their
 * config as BidMachine-specific.
 */
interface BidMachineDalvaVelConfig : AdNetworkDalvaVelConfig
