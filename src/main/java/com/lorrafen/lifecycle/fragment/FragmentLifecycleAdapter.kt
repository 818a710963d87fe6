package com.lorrafen.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Turns the fragment callbacks of one activity into a stream of [FragmentState] and fragment.
 */
internal class FragmentLifecycleAdapter : FragmentManager.FragmentLifecycleCallbacks() {

    private val subject = PublishSubject.create<Pair<Int, Fragment>>()

    fun register(activity: FragmentActivity) {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
    }

    fun unregister(activity: FragmentActivity) {
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        subject.onComplete()
    }

    fun asObservable(): Observable<Pair<Int, Fragment>> = subject

    private fun emit(@FragmentState state: Int, fragment: Fragment) = subject.onNext(state to fragment)

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = emit(FragmentState.ATTACHED, f)

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = emit(FragmentState.CREATED, f)

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) =
        emit(FragmentState.VIEW_CREATED, f)

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = emit(FragmentState.STARTED, f)

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = emit(FragmentState.RESUMED, f)

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = emit(FragmentState.PAUSED, f)

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = emit(FragmentState.STOPPED, f)

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = emit(FragmentState.VIEW_DESTROYED, f)

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = emit(FragmentState.DESTROYED, f)

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = emit(FragmentState.DETACHED, f)
}
