/*
 * Adds hardware back, a finish-readiness Observable and clearing to ConsentNavigator.
 */
package com.lorrafen.consent2.ui.consent.navigation

import io.reactivex.Observable

internal interface ConsentNavigatorExt : ConsentNavigator {

    fun hardwareBack()

    fun isReadyToFinish(): Observable<Unit>

    fun clear()

}
