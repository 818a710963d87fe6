package com.lorrafen.ads.lanvitec.di

import com.lorrafen.ads.lanvitec.rewarded.LanviTecProvider

/**
 * Carries the rewarded provider into LanviTecManagerImpl.
 */
internal class LanviTecManagerDi(val rewardedProvider: LanviTecProvider)
