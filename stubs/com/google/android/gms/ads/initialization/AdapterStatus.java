/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * one adapter's init state.
 */
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State { NOT_READY, READY }

    public State getInitializationState() { return State.READY; }

    public String getDescription() { return "Ready"; }

    public int getLatency() { return 0; }
}
