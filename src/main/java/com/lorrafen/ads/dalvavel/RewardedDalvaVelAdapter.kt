/*
 * Adapter contract bound to rewarded params and Rewarded results.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.rewarded.Rewarded

internal interface RewardedDalvaVelAdapter : DalvaVelAdapter<RewardedDalvaVelParams, Rewarded>
