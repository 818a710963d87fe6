/*
 * Wraps one stored target object as three kinds of callback: an OkHttp event listener factory, a
 * task completion listener and a value predicate. Each method casts target to the type that
 * callback needs, so only the callbacks matching target's real type work; the others throw
 * ClassCastException.
 */
package app.callbacks

import android.content.Intent

import androidx.compose.foundation.gestures.u

import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import functions.ValuePredicate
import intents.IntentCallbacks

class CallbackAdapter(val target: Any, val kind: Int) :
    EventListener.Factory, OnCompleteListener<Any>, ValuePredicate {
    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    override fun onComplete(task: Task<Any>) {
        IntentCallbacks.complete(target as Intent)
    }

    /**
     * Casts target to u, invokes it with value and casts the result to Boolean; a non-Boolean
     * result throws ClassCastException.
     */
    override fun test(value: Any): Boolean {
        return when (kind) {
            2 -> {
                val function = target as u
                function.invoke(value) as Boolean
            }
            else -> {
                val function = target as u
                function.invoke(value) as Boolean
            }
        }
    }
}
