/*
 * Function that converts each response through ResponseProcessor.convert; an argument that is not
 * a Response throws ClassCastException.
 */
package lormetix.bridge;

import com.lormetix.adn.core.ResponseProcessor;

import functions.Function;

public final class ResponseMapper implements Function {
    @Override
    public Object apply(Object obj) {
        return ResponseProcessor.convert((ResponseProcessor.Response) obj);
    }
}
