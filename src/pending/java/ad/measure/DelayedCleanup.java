/*
 * Runnable that queues destruction of an HTML ad session and then schedules a follow-up task on a
 * Handler.
 */
package ad.measure;

import android.os.Handler;

import util.Tasks;

public final class DelayedCleanup implements Runnable {

    public final HtmlAdSession owner;
    public final Runnable task;
    public final Handler handler;

    public DelayedCleanup(HtmlAdSession session, Runnable context, Handler handler) {
        this.owner = session;
        this.task = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HtmlAdSession session = owner;
        Tasks.execute(new SessionDestroyTask(session));
        // Posted with a 1000 ms delay, after the destroy task has been handed off.
        handler.postDelayed(task, 1000);
    }
}
