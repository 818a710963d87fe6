/*
 * Interface for a component that reports an estimated bitrate and notifies registered listeners of
 * bandwidth samples. Each sample listener is paired with the Handler it should be called on. The
 * pairs are stored in a copy-on-write list, so iterating them is not disturbed by concurrent
 * additions. Each entry also carries a mutable removed flag.
 */
package net.teldavik;

import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

import transfer.TransferListener;

public interface BandwidthMeter {

    /**
     * Current bitrate estimate as a long.
     */
    long getBitrateEstimate();

    //region [Other]

    void addEventListener(Handler eventHandler, BandwidthListener eventListener);

    void addTransferListener(TransferListener transferListener);

    @Nullable
    DefaultBandwidthMeter getTransferListener();

    //endregion

    //region   [BandwidthListener]

    interface BandwidthListener {
        /**
         * The parameter order is elapsed milliseconds, then bytes, then bitrate.
         */
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);

        final class ListenerList {
            public final CopyOnWriteArrayList<ListenerEntry> listeners =
                    new CopyOnWriteArrayList<>();

            public static final class ListenerEntry {
                /**
                 * The only mutable part of an entry; handler and listener are fixed at
                 * construction.
                 */
                public boolean removed;

                public final Handler handler;
                public final BandwidthListener listener;

                public ListenerEntry(Handler handler, BandwidthListener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }
            }
        }
    }

    //endregion
}
