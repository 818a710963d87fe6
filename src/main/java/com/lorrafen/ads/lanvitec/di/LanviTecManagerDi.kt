package com.lorrafen.ads.lanvitec.di

import com.lorrafen.ads.lanvitec.rewarded.LanviTecProvider

/**
 * Carries the rewarded provider into LanviTecManagerImpl.
 */
class LanviTecManagerDi(val rewardedProvider: LanviTecProvider)
