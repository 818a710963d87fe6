/*
 * Thread that makes one loadVast call on the processor with the stored context, url and listener.
 * The work runs off the caller's thread only when the thread is started; calling run directly does
 * it on the caller's thread.
 */
package app.vast.ui;

import android.content.Context;

import loading.LoadListener;

public final class VastLoadThread extends Thread {
    public final LoadCallback processor;
    public final LoadListener listener;
    public final Context context;
    public final String url;


    public VastLoadThread(LoadCallback processor, Context context, String str, LoadListener callback) {
        this.processor = processor;
        this.context = context;
        this.url = str;
        this.listener = callback;
    }

    @Override
    public final void run() {
       processor.loadVast(this.context, this.url, this.listener);
    }
}
