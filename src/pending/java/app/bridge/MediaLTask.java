/*
 * Lets z5_2.L() be passed around and run later as a Runnable.
 */
package app.bridge;

public final class MediaLTask implements Runnable {
    @Override
    public final void run() {
        com.inmobi.media.z5_2.L();
    }
}
