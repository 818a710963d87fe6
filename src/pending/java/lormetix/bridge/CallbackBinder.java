/*
 * Wraps one object whose meaning depends on which interface calls it. As a Callback, the object is
 * an exception that is reported together with the received error log entry. As a Function, it is a
 * response processor applied to the received response.
 */
package lormetix.bridge;

import com.lormetix.adn.common.Callback;
import com.lormetix.adn.core.ResponseProcessor;
import com.lormetix.adn.reporting.ErrorLog;
import com.lormetix.adn.reporting.ErrorReporter;

import functions.Function;

public final class CallbackBinder implements Function, Callback {

    public final Object value;

    public CallbackBinder(Object obj) {
        this.value = obj;
    }

    @Override
    public void onResult(Object obj) {
        // Throws ClassCastException if value is not an Exception or the argument is not an
        // ErrorLog.Entry.
        ErrorReporter.report((Exception) this.value, (ErrorLog.Entry) obj);
    }

    @Override
    public Object apply(Object obj) {
        return ((ResponseProcessor) this.value).process((ResponseProcessor.Response) obj);
    }
}
