/*
 * Supplies the rewarded section of the Unity wrapper's config to the shared Unity provider base,
 * reading it from the wrapper on each access.
 */
package com.lorrafen.ads.networks.unity.dalvavel.rewarded

import com.lorrafen.ads.networks.unity.UnityWrapper
import com.lorrafen.ads.networks.unity.dalvavel.BaseUnityDalvaVelProvider
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig

internal class UnityRewardedDalvaVelProvider(
    unityWrapper: UnityWrapper
) : BaseUnityDalvaVelProvider(unityWrapper) {

    override val config: UnityDalvaVelConfig
        get() = unityWrapper.config.dalvaVelRewardedConfig

}
