/*
 * Calls the wrapped action only while the trigger's current value is true, checking it on each
 * invoke and returning i0_2.a either way.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import m40.i0_2;

import p50.m1_2;

public final class ConditionalInvokerWithDefault implements b50.a_2 {
    public final b50.a_2 $action;
    public final m1_2 $trigger;

    public ConditionalInvokerWithDefault(m1_2 trigger, b50.a_2 action) {
        this.$trigger = trigger;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        float f = AdWebViewRenderer.ELEVATION;
        // A null trigger value throws NullPointerException on unboxing, before the action runs.
        if (((Boolean) this.$trigger.getValue()).booleanValue()) {
            this.$action.invoke();
        }
        return i0_2.a;
    }
}
