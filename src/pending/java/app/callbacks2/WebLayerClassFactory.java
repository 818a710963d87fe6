/*
 * ClassFactory whose get result is chosen by the kind set at construction: kind 0 returns
 * DiWebViewLayer.c(diConstructor), any other kind returns CoreModuleInterface.e(diConstructor).
 */
package app.callbacks2;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.webview.DiWebViewLayer;

public final class WebLayerClassFactory implements ClassFactory {

    public final int kind;

    public WebLayerClassFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // kind is final, so one instance always resolves through the same branch.
        switch (this.kind) {
            case 0: return DiWebViewLayer.c(diConstructor);
            default: return CoreModuleInterface.e(diConstructor);
        }
    }
}
