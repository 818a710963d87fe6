/*
 * Contract for executing navigation commands and reporting which fragment is currently shown.
 */
package com.lorrafen.consent2.ui.base.navigation

import androidx.fragment.app.Fragment

private const val TAG = "[Navigator]"

interface Navigator {

    fun applyCommand(command: NavigationCommand)

    fun getCurrentFragment(): Fragment?
}
