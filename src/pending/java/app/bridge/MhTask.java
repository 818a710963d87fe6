/*
 * Lets Mh.c() be passed around and run later as a Runnable.
 */
package app.bridge;

import com.inmobi.media.Mh;

public final class MhTask implements Runnable {
    @Override
    public final void run() {
        Mh.c();
    }
}
