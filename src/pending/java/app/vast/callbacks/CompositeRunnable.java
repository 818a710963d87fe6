/*
 * Runnable that chooses one of two actions by its type tag. Type 0 passes the held object to a
 * static method of VastElementPresenterImpl. Any other value casts the held object to the location
 * manager and stops its location updates.
 */
package app.vast.callbacks;

import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import net.pubnative.lite.sdk.location.HyBidLocationManager;

public final class CompositeRunnable implements Runnable {
    public final Object obj;
    public final int type;

    public CompositeRunnable(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                VastElementPresenterImpl.c((VastElementPresenterImpl) obj);
                return;
            default:
                ((HyBidLocationManager) obj).stopLocationUpdates();
                return;
        }
    }
}
