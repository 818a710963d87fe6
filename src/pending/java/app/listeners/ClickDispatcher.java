/*
 * One click listener serving three targets, picked by kind: 0 forwards the click to
 * ComponentWebView.a with the manager, 1 calls onNativeClick on a NativeAd manager, and any other
 * kind passes it to Xg.h with the manager as a Callback2.
 */
package app.listeners;

import android.view.View;

import functions.Callback2;

import com.inmobi.media.Xg;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;

import net.pubnative.lite.sdk.models.NativeAd;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    /**
     * The manager's runtime type must match kind, because onClick casts it per branch; a mismatch
     * throws ClassCastException on the first click.
     */
    public final Object manager;

    public ClickDispatcher(Object manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ComponentWebView.a((ComponentWebView) this.manager, view);
                return;
            case 1:
                ((NativeAd) this.manager).onNativeClick(view);
                return;
            default:
                Xg.h((Callback2) this.manager, view);
                return;
        }
    }
}
