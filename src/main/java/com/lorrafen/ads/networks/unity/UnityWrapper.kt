/*
 * Unity network wrapper type, bound to UnityConfig through AdNetworkWrapper.
 */
package com.lorrafen.ads.networks.unity

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.unity.config.UnityConfig

interface UnityWrapper : AdNetworkWrapper<UnityConfig>
