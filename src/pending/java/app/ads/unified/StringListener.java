/*
 * Fixes the generic Listener to String so it can be named without type arguments.
 */
package app.ads.unified;

import listeners.Listener;

public interface StringListener extends Listener<String> {
}
