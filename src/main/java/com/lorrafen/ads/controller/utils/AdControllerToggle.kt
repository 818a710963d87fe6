/*
 * Contract for an ad switch with server and client flags, a combined state and its stream.
 */
package com.lorrafen.ads.controller.utils

import io.reactivex.Observable

interface AdControllerToggle {
    var isServerEnabled: Boolean
    var isClientEnabled: Boolean
    val isEnabled: Boolean
    val stateObservable: Observable<Boolean>
}
