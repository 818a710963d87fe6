package com.lorrafen.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * Close and destroy all the fragments and clear the back stack
 */
fun AppCompatActivity.closeAllFragments() {
    // Each removal is a separate asynchronous commit. Allowing state loss lets this run after
    // onSaveInstanceState.
    supportFragmentManager.fragments.forEach {
        supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
    }

    //clearing the back stack, which the fragment manager only allows before its state is saved
    if (!supportFragmentManager.isStateSaved) {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
