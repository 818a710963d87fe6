/*
 * Thread that calls handleVastAd on the processor with the stored context and the processor's own
 * vastAd, passing null as the third argument.
 */
package app.vast.ui;

import android.content.Context;

public final class VastStartThread extends Thread {
    public final LoadCallback processor;
    public final Context context;

    public VastStartThread(LoadCallback processor, Context context) {
        this.processor = processor;
        this.context = context;
    }

    @Override
    public void run() {
        processor.handleVastAd(context, processor.vastAd, null);
    }

}
