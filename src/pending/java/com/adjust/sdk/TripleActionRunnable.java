/*
 * Defers one of two static calls that take three arguments, chosen by kind. Unlike the
 * two-argument runnables, kind is the constructor's last parameter. Both branches cast each
 * argument to the type their call expects.
 */
package com.adjust.sdk;

import android.content.Context;

import com.inmobi.media.gi_2;
import com.inmobi.media.la_2;

public final class TripleActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TripleActionRunnable(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler handler = (ActivityHandler) this.arg1;
                // The handler moves from the first position to the last: ActivityHandler.G takes
                // arg2 and arg3 as strings, then the handler.
                ActivityHandler.G((String) this.arg2, (String) this.arg3, handler);
                return;
            default:
                // Any kind other than 0 passes a la_2, a gi_2 and a Context to la_2.a in stored
                // order.
                la_2.a((la_2) this.arg1, (gi_2) this.arg2, (Context) this.arg3);
                return;
        }
    }
}
