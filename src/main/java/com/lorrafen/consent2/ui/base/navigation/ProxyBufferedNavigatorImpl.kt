/*
 * Stands between the navigation flow and a Navigator that may be attached and detached, acting
 * both as the holder and as a Navigator itself. While a navigator is attached, commands pass
 * straight through to it; attaching one replays the queued commands in arrival order.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.fragment.app.Fragment
import com.lorrafen.consent2.log.ConsentLog
import java.util.LinkedList
import java.util.Queue

class ProxyBufferedNavigatorImpl : NavigatorHolder, Navigator {

    private var navigator: Navigator? = null
    private val navigationCommands: Queue<NavigationCommand> = LinkedList()

    // commands issued while no navigator is attached are queued and replayed on attach
    override fun applyCommand(command: NavigationCommand) {
        navigator?.applyCommand(command) ?: navigationCommands.add(command)
    }

    override fun setFlowNavigator(navigator: Navigator) {
        // Must be set before draining, or each replayed applyCommand would queue the command again
        // and the loop would never end.
        this.navigator = navigator
        while (navigationCommands.isNotEmpty()) {
            val command = navigationCommands.poll()
            if (command == null) {
                ConsentLog.d("[ProxyBufferedNavigator] navigation command can't be null")
                return
            } else {
                applyCommand(command)
            }
        }
    }

    override fun removeFlowNavigator() {
        this.navigator = null
    }

    override fun getCurrentFragment(): Fragment? {
        // Returns null while no navigator is attached.
        return navigator?.getCurrentFragment()
    }
}
