/*
 * Lets Ek.d() be passed around and run later as a Runnable.
 */
package app.bridge;

import com.inmobi.media.Ek;

public final class EkTask implements Runnable {
    @Override
    public final void run() {
        Ek.d();
    }
}
