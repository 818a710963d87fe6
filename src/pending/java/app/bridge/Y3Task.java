/*
 * Lets the no-argument y3_2.a() be passed around and run later as a Runnable.
 */
package app.bridge;

public final class Y3Task implements Runnable {
    @Override
    public final void run() {
        com.inmobi.media.y3_2.a();
    }
}
