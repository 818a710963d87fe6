/*
 * Sealed set of navigation requests that a Navigator executes: open a fragment class with optional
 * arguments, launch an activity class, or close the top fragment.
 */
package com.lorrafen.consent2.ui.base.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

sealed class NavigationCommand {

    data class OpenFragment(
        val screen: KClass<out Fragment>,
        val args: Bundle? = null
    ) : NavigationCommand()

    data class OpenActivity(
        val activityClass: KClass<out Activity>
    ) : NavigationCommand()

    object CloseFragment : NavigationCommand()
}
