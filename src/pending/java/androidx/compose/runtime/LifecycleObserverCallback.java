/*
 * Single-argument callback routed by kind. Kind 0 passes the target and argument to
 * ComposerImpl.e. Other kinds attach a lifecycle observer tied to a view-binding delegate.
 */
package androidx.compose.runtime;

import androidx.lifecycle.LifecycleOwner;

import binding.LifecycleBinding;
import binding.ViewBindingDelegate;

import functions.Callback2;

import stdlib.Unit;

public final class LifecycleObserverCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public LifecycleObserverCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                return ComposerImpl.e(this.target, obj);
            default:
                ViewBindingDelegate viewBindingDelegate = (ViewBindingDelegate) this.target;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
                // Each call builds a new Observer from the given owner and the stored delegate,
                // and registers it on that owner's lifecycle.
                lifecycleOwner.getLifecycle().addObserver(new LifecycleBinding.Observer(lifecycleOwner, viewBindingDelegate));
                // Returns Unit because this path acts only through the registration.
                return Unit.INSTANCE;
        }
    }
}
