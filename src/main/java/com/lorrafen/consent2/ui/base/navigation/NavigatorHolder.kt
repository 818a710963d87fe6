/*
 * Contract for attaching and detaching the Navigator that receives forwarded commands.
 */
package com.lorrafen.consent2.ui.base.navigation

private const val TAG = "[ProxyBufferedNavigator]"

interface NavigatorHolder {

    fun removeFlowNavigator()

    fun setFlowNavigator(navigator: Navigator)
}
