package com.moloco.sdk.internal.ortb;

import com.inmobi.media.Je;
import com.moloco.sdk.internal.JsonHolder;

/**
 * One factory class serves several values, chosen by kind. BidResponseParserHolder uses kind 0.
 */
public final class BidResponseParserFactory implements b50.a_2 {
    public final int kind;

    public BidResponseParserFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 creates the bid response parser; any other kind delegates to Je.i().
        switch (this.kind) {
            case 0:
                // Each call builds a new parser over the shared json instance from JsonHolder.
                return new BidResponseParserImpl((g60.b_2) JsonHolder.json.getValue());
            default:
                return Je.i();
        }
    }
}
