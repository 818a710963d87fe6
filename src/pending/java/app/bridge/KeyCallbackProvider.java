/*
 * Chooses by kind which static accessor to call on the held key callback: kind 0 casts it to X5
 * and calls X5.a, while any other kind casts it to RequestActivity and calls RequestActivity.k.
 */
package app.bridge;

import android.view.KeyEvent;

import functions.a_2;

import com.inmobi.media.X5;

import zendesk.support.request.RequestActivity;

public final class KeyCallbackProvider implements a_2 {
    public final int kind;
    public final KeyEvent.Callback target;

    /**
     * The target's class must match the kind, or invoke throws ClassCastException.
     */
    public KeyCallbackProvider(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return X5.a((X5) this.target);
            default:
                return RequestActivity.k((RequestActivity) this.target);
        }
    }
}
