package com.lorrafen.billing.unity;

import com.lorrafen.billing.BillingManager;

import kotlin.jvm.functions.Function0;

public final class BillingSingletonProvider implements Function0 {

    @Override
    public final Object invoke() {
        // Touches the plugin singleton so it is initialized first
        BillingPlugin plugin = BillingPlugin.INSTANCE;
        BillingManager billing = BillingManager.getInstance();
        // Fails at once if the billing instance has not been set yet (getInstance checks it too).
        if (billing == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return billing;
    }
}
