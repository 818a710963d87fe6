package com.lorrafen.lifecycle.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * An activity, held weakly, with its last [ActivityState].
 */
internal class StatefulActivity(activity: Activity) {

    private val reference = WeakReference(activity)

    val context: Activity?
        get() = reference.get()

    @ActivityState
    var state: Int = ActivityState.CREATED
}
