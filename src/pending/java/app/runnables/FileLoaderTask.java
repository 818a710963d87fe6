/*
 * Runnable that takes kind from the caller: kind 0 calls c() on a b_2 target, and any other value
 * passes the target to FileLoader.c.
 */
package app.runnables;

import com.lormetix.adn.b0.b_2;

import net.pubnative.lite.sdk.vpaid.helpers.FileLoader;

public final class FileLoaderTask implements Runnable {
    public final int kind;

    public final Object target;

    public FileLoaderTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target that does not match kind fails with ClassCastException when run.
        switch (kind) {
            case 0: ((b_2) target).c(); break;
            default: FileLoader.c((FileLoader) target); break;
        }
    }
}
