/*
 * Lets z5_2.J() be passed around and run later as a Runnable.
 */
package app.bridge;

public final class MediaJTask implements Runnable {
    @Override
    public final void run() {
        com.inmobi.media.z5_2.J();
    }
}
