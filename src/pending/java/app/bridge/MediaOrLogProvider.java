/*
 * Returns z5_2.d() for kind 0 and, for any other kind, the fixed message handleJsCommand not
 * found.
 */
package app.bridge;

import functions.a_2;

import commands.CommandRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaOrLogProvider implements a_2 {
    public final int kind;

    public MediaOrLogProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.z5_2.d();
            default:
                // Reading this static field initializes CommandRegistry if that has not happened
                // yet; the list does not affect the returned text.
                CopyOnWriteArrayList copyOnWriteArrayList = CommandRegistry.handlers;
                return "handleJsCommand not found";
        }
    }
}
