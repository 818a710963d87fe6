/*
 * Dependency-injection factory whose get result is picked by the kind fixed at construction: kind
 * 0 returns DiWebViewLayer.b(diConstructor), and every other kind returns
 * CoreModuleInterface.i(diConstructor).
 */
package app.callbacks2;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.webview.DiWebViewLayer;

public final class CoreModuleClassFactory implements ClassFactory {

    public final int kind;

    public CoreModuleClassFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Negative or unexpected kinds take the default branch rather than failing.
        switch (this.kind) {
            case 0: return DiWebViewLayer.b(diConstructor);
            default: return CoreModuleInterface.i(diConstructor);
        }
    }
}
