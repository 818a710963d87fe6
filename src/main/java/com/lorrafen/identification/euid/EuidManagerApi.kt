package com.lorrafen.identification.euid

import com.lorrafen.PublicApi

/**
 * Manager which allows to manage euid
 */
@PublicApi
interface EuidManagerApi {

    /**
     * Current euid, or an empty string if none is stored
     */
    var euid: String

}
