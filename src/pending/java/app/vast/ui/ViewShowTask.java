/*
 * Runnable that acts only while the processor still holds a view listener. It calls a method on
 * the listener's enclosing VastView with the processor, the stored ad and the listener's val$a
 * flag; otherwise it does nothing.
 */
package app.vast.ui;

import io.bidmachine.iab.vast.activity.VastView;
import io.bidmachine.iab.vast.processor.VastAd;

public final class ViewShowTask implements Runnable {
    public final LoadCallback processor;
    public final VastAd ad;

    public ViewShowTask(LoadCallback processor, VastAd vastAd) {
        this.processor = processor;
        this.ad = vastAd;
    }

    @Override
    public void run() {
        var f1 = this.processor.viewListener;
        if (f1 != null) {
            VastView vastView = f1.this$0;
            boolean z = f1.val$a;
            vastView.d(this.processor, this.ad, z);
        }
    }
}
