/*
 * Implements every ActivityLifecycleCallbacks method by forwarding the activity to onAnyEvent,
 * which does nothing, so a subclass overrides only the callbacks it needs; register and unregister
 * add and remove this instance in the application's callback list.
 */
package com.lorrafen.lifecycle.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

internal open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onAnyEvent(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        onAnyEvent(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onAnyEvent(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onAnyEvent(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onAnyEvent(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onAnyEvent(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onAnyEvent(activity)
    }

    fun onAnyEvent(activity: Activity) {
        // No impl
    }

    fun register(context: Context) {
        // The cast throws ClassCastException if applicationContext is not an Application;
        // unregister must reach the same application to remove this exact instance.
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister(context: Context) {
        val application = context.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(this)
    }

}
