/*
 * Wraps ConsentStateObserver as a LiveData Observer whose identity is the wrapped listener. An
 * adapter built anew around the same listener therefore equals one registered earlier.
 */
package consent.ui.flow

import androidx.lifecycle.Observer
import com.lorrafen.consent2.ui.consent.ConsentUiState
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(val listener: ConsentStateObserver) : Observer<ConsentUiState>, FunctionAdapter {

    override fun onChanged(value: ConsentUiState) {
        listener.invoke(value)
    }

    /**
     * Only an Observer that is also a FunctionAdapter with an equal delegate can be equal to this
     * one.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is Observer<*> -> {
            if (other is FunctionAdapter) {
                this.functionDelegate == other.functionDelegate
            } else false
        }

        else -> false
    }

    /**
     * hashCode goes through the listener, just as equals does, so the two stay consistent.
     */
    override fun hashCode(): Int {
        return listener.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = listener

}
