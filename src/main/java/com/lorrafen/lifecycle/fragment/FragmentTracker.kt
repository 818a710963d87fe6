package com.lorrafen.lifecycle.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Tracks the fragments of an activity (see [FragmentState]).
 */
interface FragmentTracker {

    /** Each fragment state change in the activity until it is destroyed. */
    fun asObservable(activity: FragmentActivity): Observable<Pair<Int, Fragment>>
}
