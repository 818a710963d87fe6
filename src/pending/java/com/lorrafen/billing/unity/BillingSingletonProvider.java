package com.lorrafen.billing.unity;

import billingcore.BillingUnity;

import functions.Function0;

public final class BillingSingletonProvider implements Function0 {

    @Override
    public final Object invoke() {
        // Touches the plugin singleton so it is initialized first
        BillingPlugin plugin = BillingPlugin.INSTANCE;
        BillingUnity billing = BillingUnity.instance;
        // Fails at once if the billing instance has not been set yet.
        if (billing == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return billing;
    }
}
