package com.lorrafen.ads.dalvavel

import io.reactivex.Single

interface DalvaVelAdapter<ParamsT, AdT : Any> {

    val step: Double
    val priority: Int
    val isEnabled: Boolean

    /**
     * The requested bid may exceed price. BaseDalvaVelAdapter adds step to it.
     */
    fun load(price: Double, params: ParamsT): Single<DalvaVelRequestResult<AdT>>
}
