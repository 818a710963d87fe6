/*
 * Carries an ad container, its ad info and an event reason so the data event can be posted as a
 * Runnable and delivered to the container's listener later.
 */
package ads.adapter;

import adevents.AdCallback;
import adinfo.AdInfo;
import adview.EventReason;

public final class AdDataRunnable implements Runnable
{

    public final AdViewContainer ad;

    public final AdInfo adInfo;

    public final EventReason reason;

    public AdDataRunnable(AdViewContainer ad, AdInfo adInfo, EventReason reason)
    {
        this.ad = ad;
        this.adInfo = adInfo;
        this.reason = reason;
    }

    @Override
    public final void run()
    {

        // The listener is read when run executes, not when the task is built, so a listener
        // swapped or cleared in between is honoured; null means nothing is delivered.
        AdViewContainer container = this.ad;

        AdCallback listener = container.listener;
        if (listener != null)
        {

            listener.onAdData(container, this.adInfo, this.reason);
        }
    }
}
