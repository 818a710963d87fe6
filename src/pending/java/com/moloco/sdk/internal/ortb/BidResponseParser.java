/*
 * Contract for turning a bid response JSON string into a result through a suspendable call.
 */
package com.moloco.sdk.internal.ortb;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BidResponseParser {

    @Nullable
    public Object invoke(@NotNull String responseJson, @NotNull t40.d continuation);

}
