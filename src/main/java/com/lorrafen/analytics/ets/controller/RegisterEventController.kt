/*
 * Contract for accepting events and publishing ids of saved immediate events.
 */
package com.lorrafen.analytics.ets.controller

import com.lorrafen.analytics.ets.domain.EtsEvent
import io.reactivex.Observable

interface RegisterEventController {

    fun asRegisteredImmediateEventIdObservable(): Observable<Long>

    fun registerEvent(event: EtsEvent)

}
