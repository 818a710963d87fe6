/*
 * Supplies the adm string of the bid held by the given ad response.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.AdResponseModel;

public final class ResponseAdmProvider implements b50.a_2 {
    public final AdResponseModel response;

    public ResponseAdmProvider(AdResponseModel adResponseModel) {
        this.response = adResponseModel;
    }

    @Override
    public final Object invoke() {
        // Reads response.bid.adm each time invoke runs.
        return this.response.bid.adm;
    }
}
