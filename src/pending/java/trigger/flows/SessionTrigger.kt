/*
 * Chains the tracker's session flow through SessionFlow and SessionIdFlow to emit session ids, and
 * writes the tracker's current session id when serialized. It has no lifetime state: reset and
 * setLifetime do nothing, and commit returns false.
 */
package trigger.flows

import android.content.SharedPreferences
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.buffer
import sessions.SessionTracker
import trigger.ConfigValue
import trigger.Trigger
import trigger.TriggerKey
import trigger.TriggerResult
import triggerconfig.TriggerContext

// Reports the id of every session of the tracker that reaches state 101.
internal class SessionTrigger(private val sessionSource: SessionTracker) : Trigger<Int> {
    override val key = TriggerKey.SessionId

    /**
     * buffer(1) lets the state filter stay one session ahead of a slow id collector before
     * suspending.
     */
    override val flow = SessionIdFlow(SessionFlow(sessionSource.getSessionFlow()).buffer(1), this)
    override fun reset() {}

    override fun setLifetime(enabled: Boolean) {}
    override fun commit(lifetimeEditor: SharedPreferences.Editor) = false

    override fun checkValue(value: ConfigValue<Int>, context: TriggerContext): TriggerResult<Int>? = null

    override fun writeTo(json: JsonObject) {
        val id = sessionSource.session.id
        key.jsonName?.let { json.l(id, it) }
    }
}
