/*
 * One class that fills three callback roles, picked by the type of object stored in target. As a
 * log supplier it summarises a completed waterfall poll. As a request-factory callback it forwards
 * a created AdRequest, and as an activity-result callback it forwards the returned list. Each
 * method casts target to the type it needs, so only the method that matches the stored object may
 * be called; the others throw ClassCastException.
 */
package app.ads;

import android.support.v4.media.c_2;

import androidx.activity.result.ActivityResultCallback;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import messages.MessageSupplier;

import net.pubnative.lite.sdk.api.RequestManager;
import net.pubnative.lite.sdk.models.AdRequest;
import net.pubnative.lite.sdk.models.AdRequestFactory;

import zendesk.commonui.PhotoPickerLifecycleObserver;

public final class PollingCompletedLog implements MessageSupplier, AdRequestFactory.Callback, ActivityResultCallback {

    public final Object target;

    public PollingCompletedLog(Object obj) {
        this.target = obj;
    }

    @Override // messages.MessageSupplier
    public final Object get() {
        AdWaterfall adWaterfall = (AdWaterfall) this.target;
        AdsFormat format = adWaterfall.format;
        String waterfallId = adWaterfall.waterfallId;
        ConcurrentLinkedQueue concurrentLinkedQueue = adWaterfall.results;
        // The count is a snapshot of the concurrent queue, and the iteration below may see a
        // different number of entries if results are added in the meantime.
        int size = concurrentLinkedQueue.size();
        String header = c_2.a(new StringBuilder("(").append(format).append(") Polling completed (waterfallId - ").append(waterfallId).append(", ad unit count - "), ")", size);
        StringBuilder builder = new StringBuilder(header);
        Iterator it = concurrentLinkedQueue.iterator();
        // Each result adds a line starting with "> " that gives its id, price and status, so a
        // poll with 3 results produces the header followed by 3 lines.
        while (it.hasNext()) {
            Waterfall.Result.AdUnit adUnit = (Waterfall.Result.AdUnit) it.next();
            builder.append("\n> " + ("adUnitId - " + adUnit.getAdUnitId() + ", price - " + adUnit.getPrice() + ", status - " + adUnit.getStatus()));
        }
        return builder.toString();
    }

    /**
     * Valid only when target holds a RequestManager.
     */
    @Override // net.pubnative.lite.sdk.models.AdRequestFactory.Callback
    public final void onRequestCreated(AdRequest adRequest) {
        RequestManager.a((RequestManager) this.target, adRequest);
    }

    /**
     * Valid only when target holds a PhotoPickerLifecycleObserver; the result object is cast to
     * List.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        PhotoPickerLifecycleObserver.b((PhotoPickerLifecycleObserver) this.target, (List) obj);
    }
}
