// Stand-in for the Moloco SDK's audio service interface (not in the tree); AudioServiceImpl is the
// tree's implementation.
package com.moloco.sdk.internal.services

internal interface AudioService {
    fun isMediaVolumeOnMute(): Boolean
}
