/*
 * Acts as a zero-argument factory whose product depends on kind. Kind 0 returns a new
 * ServiceHolder wrapping ServiceDefaults.DEFAULT. Every other kind constructs an o from g.a's held
 * value and z_2.b(). Each call builds a fresh object; nothing is cached here.
 */
package app.di;

import com.moloco.sdk.internal.services.o;
import com.moloco.sdk.service_locator.g;
import com.moloco.sdk.service_locator.z_2;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {

    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return new ServiceHolder(ServiceDefaults.DEFAULT);
            default:
                // Both inputs are fetched on each invoke, not when the factory is created.
                o servicesImpl = new o(
                        (com.moloco.sdk.internal.services.analytics.a_2) g.a.getValue(),
                        z_2.b()
                );
                return servicesImpl;
        }
    }
}
