/*
 * Provider that returns a new Handler on every get call, never a shared one.
 */
package lormetix.bridge;

import com.lormetix.adn.core.Handler;

import functions.Provider;

public final class HandlerSupplier implements Provider {
    @Override
    public Object get() {
        return new Handler();
    }
}
