package com.lorrafen.ads.dalvavel.rewarded

import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.DalvaVelAdapter

/**
 * Describes dalvavel interface for rewarded ads.
 */
internal interface RewardedDalvaVelAdapter : DalvaVelAdapter<RewardedDalvaVelParams, Rewarded>
