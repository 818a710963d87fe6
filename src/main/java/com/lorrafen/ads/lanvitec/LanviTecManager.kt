/*
 * Reports whether an ad of the given type is loaded.
 */
package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.AdType

interface LanviTecManager {

    fun isLoaded(adType: AdType): Boolean
}
