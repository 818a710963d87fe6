package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import androidx.compose.runtime.MutableState;

import m40.i0_2;

public final class SwitchableAction implements b50.a_2 {
    // Selects which action invoke() performs on the held target.
    public final int variant;
    public final Object $this_switchable_action;

    /**
     * The target's type must match the variant, or invoke throws ClassCastException.
     */
    public SwitchableAction(Object target, int variant) {
        this.variant = variant;
        this.$this_switchable_action = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 expects a MutableState holding a Boolean and returns its current
                // value.
                return Boolean.valueOf(((Boolean) ((MutableState) this.$this_switchable_action).getValue()).booleanValue());
            // Any other variant expects an app.auction.DalvaVelAdaptersLoader and returns i0_2.a
            // after reporting.
            default:
                ((app.auction.DalvaVelAdaptersLoader) this.$this_switchable_action).reporter.report();
                return i0_2.a;
        }
    }
}
