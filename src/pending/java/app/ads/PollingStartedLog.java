/*
 * Class with two roles. As a log supplier it reports the start of a waterfall poll with its
 * format, waterfall id and configured ad unit count. As a topic-provider callback it forwards the
 * received list to a TopicManager. Both roles cast target, so it must hold an AdWaterfall or a
 * TopicManager to match the method used.
 */
package app.ads;

import android.support.v4.media.c_2;

import io.bidmachine.AdsFormat;

import java.util.List;

import messages.MessageSupplier;

import net.pubnative.lite.sdk.TopicManager;
import net.pubnative.lite.sdk.provider.TopicProvider;

public final class PollingStartedLog implements MessageSupplier, TopicProvider.Callback {

    public final Object target;

    public PollingStartedLog(Object obj) {
        this.target = obj;
    }

    @Override // messages.MessageSupplier
    public final Object get() {
        AdWaterfall adWaterfall = (AdWaterfall) this.target;
        AdsFormat format = adWaterfall.format;
        String waterfallId = adWaterfall.waterfallId;
        // Counts the configured ad units, whereas the completed-poll message counts the results
        // received.
        int size = adWaterfall.adUnits.size();
        StringBuilder sb = new StringBuilder("(");
        sb.append(format);
        sb.append(") Polling started (waterfallId - ");
        sb.append(waterfallId);
        sb.append(", ad unit count - ");
        return c_2.a(sb, ")", size);
    }

    /**
     * Valid only when target holds a TopicManager; otherwise the cast throws.
     */
    @Override // net.pubnative.lite.sdk.provider.TopicProvider.Callback
    public final void onResult(List list) {
        TopicManager.a((TopicManager) this.target, list);
    }
}
