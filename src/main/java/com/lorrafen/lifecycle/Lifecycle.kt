/*
 * Builds one activity tracker, registers it with the context, and shares it with the fragment,
 * application and session trackers. Instances come only through the companion's init, which hands
 * the private constructor to ModuleHolder. The static helpers fetch the held instance with
 * getInstance and return either a tracker or its observable, giving Java and Kotlin callers a
 * single call to reach each stream.
 */
package com.lorrafen.lifecycle

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.PublicApi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.activity.ActivityTrackerImpl
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.app.ApplicationTrackerImpl
import com.lorrafen.lifecycle.fragment.FragmentTracker
import com.lorrafen.lifecycle.fragment.FragmentTrackerImpl
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.lifecycle.session.SessionTrackerImpl
import com.lorrafen.utils.ModuleHolder
import io.reactivex.Observable
import kotlin.Pair
import kotlin.jvm.JvmStatic

@PublicApi
class Lifecycle private constructor(context: Context) {

    /**
     * Tracks activity lifecycle.
     */
    val activityTracker: ActivityTracker

    /**
     * Tracks fragment lifecycle.
     */
    val fragmentTracker: FragmentTracker

    /**
     * Tracks application lifecycle.
     */
    val applicationTracker: ApplicationTracker

    /**
     * Tracks sessions.
     */
    val sessionTracker: SessionTracker

    init {
        // The activity tracker is built and registered before the others because the fragment,
        // application and session trackers each take it as a constructor argument; the local keeps
        // that registered object so the same instance is assigned to the property and passed on.
        val activityTracker = ActivityTrackerImpl().apply {
            register(context)
        }

        this.activityTracker = activityTracker

        fragmentTracker = FragmentTrackerImpl(activityTracker)
        applicationTracker = ApplicationTrackerImpl(context, activityTracker)
        // The application and session trackers also receive the context, which the fragment
        // tracker does not.
        sessionTracker = SessionTrackerImpl(context, activityTracker)
    }

    companion object : ModuleHolder<Lifecycle, Context>(::Lifecycle) {

        /**
         * Delegates to ModuleHolder.init with the context the constructor will receive.
         */
        @JvmStatic
        override fun init(arg: Context): Lifecycle = super.init(arg)

        /**
         * Every as* helper below goes through this call, so each reads from whatever instance the
         * holder returns instead of caching one.
         */
        @JvmStatic
        override fun getInstance(): Lifecycle = super.getInstance()

        /**
         * Returns session tracker instance
         */
        @JvmStatic
        fun asSessionTracker(): SessionTracker = getInstance().sessionTracker

        /**
         * Returns observable which emits session data
         */
        @JvmStatic
        fun asSessionObservable(): Observable<Session> = getInstance().sessionTracker.asObservable()

        /**
         * Returns application tracker instance
         */
        @JvmStatic
        fun asApplicationTracker(): ApplicationTracker = getInstance().applicationTracker

        /**
         * Returns observable which emits application state
         */
        @JvmStatic
        fun asApplicationObservable(): Observable<Int> = getInstance().applicationTracker.asObservable()

        /**
         * Returns activity tracker instance
         */
        @JvmStatic
        fun asActivityTracker(): ActivityTracker = getInstance().activityTracker

        /**
         * Returns observable which emits activity state
         */
        @JvmStatic
        fun asActivityObservable(): Observable<Pair<Int, Activity>> = getInstance().activityTracker.asObservable()

        /**
         * Returns fragment tracker instance
         */
        @JvmStatic
        fun asFragmentTracker(): FragmentTracker = getInstance().fragmentTracker

        /**
         * Returns observable which emits fragment state
         *
         * @param activity Activity containing fragments
         */
        @JvmStatic
        fun asFragmentObservable(activity: FragmentActivity): Observable<Pair<Int, Fragment>> =
            getInstance().fragmentTracker.asObservable(activity)

    }
}
