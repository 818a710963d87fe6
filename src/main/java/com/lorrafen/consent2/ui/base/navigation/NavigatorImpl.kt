/*
 * Executes navigation commands against one activity's fragment container. Fragments are stacked
 * with add and a back-stack entry rather than replaced. Closing a fragment pops that entry and
 * reveals the fragment below, and the current fragment is the topmost one in the container.
 * Activity commands start a plain intent for the given class.
 */
package com.lorrafen.consent2.ui.base.navigation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.lorrafen.consent2.log.ConsentLog
import kotlin.reflect.KClass

class NavigatorImpl(
    private val activity: AppCompatActivity,
    private val containerViewId: Int
) : Navigator {

    /**
     * Read from the activity on each access rather than stored.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    override fun getCurrentFragment(): Fragment? {
        return fragmentManager.findFragmentById(containerViewId)
    }

    override fun applyCommand(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.OpenFragment -> openFragment(command.screen, command.args)
            is NavigationCommand.CloseFragment -> closeFragment()
            is NavigationCommand.OpenActivity -> activity.startActivity(
                Intent(activity, command.activityClass.java)
            )
        }
    }

    private fun openFragment(screen: KClass<out Fragment>, args: Bundle?) {
        // Captured before the transaction, so it is the fragment that the new one will cover.
        val currentFragment = getCurrentFragment()
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(containerViewId, screen.java, args)
            .addToBackStack(null)
            .apply {
                // keep the covered fragment from being resumed while the new one is on top
                if (currentFragment != null) {
                    setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
                }
            }
            .commit()
    }

    private fun closeFragment() {
        if (fragmentManager.backStackEntryCount > 0) {
            // Undoes the most recent back-stack entry; for an openFragment transaction this
            // removes the fragment it added.
            fragmentManager.popBackStack()
        } else {
            ConsentLog.w("[Navigator] can't close fragment, back stack is empty")
        }
    }
}
