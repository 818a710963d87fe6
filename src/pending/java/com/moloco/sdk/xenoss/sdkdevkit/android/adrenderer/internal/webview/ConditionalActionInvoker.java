/*
 * Runs the wrapped action only when the condition currently holds true, read anew on every invoke,
 * and returns i0_2.a either way.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import m40.i0_2;

import p50.m1_2;

public final class ConditionalActionInvoker implements b50.a_2 {
    public final b50.a_2 $action;
    public final m1_2 $condition;

    public ConditionalActionInvoker(m1_2 condition, b50.a_2 action) {
        this.$condition = condition;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        // A null condition value throws NullPointerException on unboxing.
        if (((Boolean) this.$condition.getValue()).booleanValue()) {
            this.$action.invoke();
        }
        return i0_2.a;
    }
}
