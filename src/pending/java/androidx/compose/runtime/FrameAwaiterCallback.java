/*
 * Stateless callback that passes its argument, cast to NextFrameEndAwaiter, to
 * NextFrameEndCallbackQueue.b.
 */
package androidx.compose.runtime;

import functions.Callback2;

public final class FrameAwaiterCallback implements Callback2 {
    @Override
    public final Object invoke(final Object obj) {
        return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue.NextFrameEndAwaiter) obj);
    }
}
