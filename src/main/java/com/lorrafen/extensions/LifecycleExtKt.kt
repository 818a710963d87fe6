/*
 * Checks whether a FragmentActivity can still take fragment transactions, and removes fragments by
 * tag. checkStateOk is evaluated when isAllowedToShowFragment is called and then wrapped in
 * Single.just, so subscribers get that earlier value rather than a fresh check.
 */
package com.lorrafen.extensions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single

fun FragmentActivity.isAllowedToShowFragment(): Single<Boolean> {
    return Single.just(checkStateOk())
}

fun FragmentActivity.isAllowedToShowFragment(tag: String): Single<Boolean> {
    return Single.just(checkStateOk() && !isFragmentAlreadyAdded(tag))
}

fun FragmentActivity.isFragmentAlreadyAdded(tag: String): Boolean {
    return this.supportFragmentManager.findFragmentByTag(tag) != null
}

fun FragmentActivity.removeFragment(tag: String) {
    val fragmentManager = supportFragmentManager
    val fragment = fragmentManager.findFragmentByTag(tag) ?: return

    fragmentManager.beginTransaction()
        .remove(fragment)
        .commitNowAllowingStateLoss()
}

fun FragmentActivity.checkStateOk(): Boolean {
    return !isActivityDead()
            && !supportFragmentManager.isDestroyed
            && !supportFragmentManager.isStateSaved
}

fun Activity.isActivityDead(): Boolean {
    return isDestroyed || isFinishing
}
