/*
 * Lets yk_2.b() be passed around and run later as a Runnable.
 */
package app.bridge;

import com.inmobi.media.yk_2;

public final class YkTask implements Runnable {
    @Override
    public final void run() {
        yk_2.b();
    }
}
