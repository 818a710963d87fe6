package com.lorrafen.lanvitec.config

import com.lorrafen.lanvitec.model.LanviTecConfig
import io.reactivex.Observable

/**
 * The current cross promo config and its updates.
 */
internal interface LanviTecConfigManager {
    fun getConfig(): LanviTecConfig
    fun asConfigUpdateObservable(): Observable<LanviTecConfig>
}
