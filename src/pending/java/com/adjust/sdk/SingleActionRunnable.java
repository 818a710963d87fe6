/*
 * Defers one of two static calls on a single target. Kind 0 calls ActivityHandler.y. Any other
 * kind calls k.k. The target is cast to the type its branch expects.
 */
package com.adjust.sdk;

public final class SingleActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public SingleActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.y((ActivityHandler) this.target);
                return;
            default:
                com.applovin.impl.sdk.k.k((com.applovin.impl.sdk.k) this.target);
                return;
        }
    }
}
