/*
 * No-argument supplier with three routes chosen by kind. Kind 0 passes a stored Callback2 to
 * RetainedEffectKt.c. Kind 1 passes a saved-state registry owner on. Any other kind reads the
 * fragment target's providedValue.
 */
package androidx.compose.runtime.retain;

import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment;

import functions.Callback2;
import functions.Function0;

public final class RetainedSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public RetainedSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RetainedEffectKt.c((Callback2) this.target);
            case 1:
                return ((SavedStateRegistryController.Companion) null).a((SavedStateRegistryOwner) this.target);
            default:
                // The field is read when invoke runs, not when the supplier is built, so later
                // changes to it are seen.
                return ((PartnersFragment) this.target).providedValue;
        }
    }
}
