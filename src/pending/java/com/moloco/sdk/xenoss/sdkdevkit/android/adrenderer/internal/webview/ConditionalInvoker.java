/*
 * Gates an action on a trigger: each invoke reads the trigger's current Boolean and calls the
 * action only when it is true, returning i0_2.a either way.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import m40.i0_2;

import p50.m1_2;

public final class ConditionalInvoker implements b50.a_2 {
    public final b50.a_2 $action;
    public final m1_2 $trigger;

    public ConditionalInvoker(m1_2 trigger, b50.a_2 action) {
        this.$trigger = trigger;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        if (((Boolean) this.$trigger.getValue()).booleanValue()) {
            this.$action.invoke();
        }
        return i0_2.a;
    }
}
