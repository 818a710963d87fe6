package com.lorrafen.ads.networks.pubnative

import com.lorrafen.ads.networks.AdNetworkWrapper
import com.lorrafen.ads.networks.pubnative.config.PubNativeConfig

/**
 * HyBid's app id is stored in the AndroidManifest.
 * Add this line in AndroidManifest file after application
 * tag.
 *
 * ```
 * <meta-data android:name="com.lorrafen.HyBidId" android:value="@string/your_hybid_id_res" />
 * ```
 */
private const val HYBID_APP_ID_META = "com.lorrafen.HyBidId"
private const val TAG = "[PubNative]"

/**
 * PubNative network wrapper, exposing HyBid SDK state through the shared AdNetworkWrapper
 * contract.
 */
interface PubNativeWrapper : AdNetworkWrapper<PubNativeConfig>
