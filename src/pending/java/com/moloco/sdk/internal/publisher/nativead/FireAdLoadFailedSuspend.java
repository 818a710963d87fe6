/*
 * Reports a failed ad load as a suspendable body: it hands the captured AdLoadError and
 * BidResponseModel to the listener's onAdLoadFailed and completes with i0_2.a. create rebuilds it
 * with the same three captured values for a new continuation, and invoke creates that instance and
 * runs it straight away.
 */
package com.moloco.sdk.internal.publisher.nativead;

import functions.p;

import com.moloco.sdk.internal.AdLoadError;
import com.moloco.sdk.internal.ortb.model.BidResponseModel;
import com.moloco.sdk.internal.publisher.AdLoadListener;

import m40.i0_2;
import m40.t;

import m50.k0_2;

@t40.f_2(c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader$fireAdLoadFailedEventOnUiThread$2", f = "NativeAdLoader.kt", l = {}, m = "invokeSuspend")
public final class FireAdLoadFailedSuspend extends t40.j implements p {
    public final AdLoadListener listener;
    public final BidResponseModel bidResponseModel;
    // Despite its name, this field holds the AdLoadError passed to the listener.
    public final AdLoadError loader;

    public FireAdLoadFailedSuspend(AdLoadListener adLoadListener, AdLoadError adLoadError, BidResponseModel bidResponseModel, r40.f_2<? super FireAdLoadFailedSuspend> continuation) {
        super(2, (r40.f_2) continuation);
        this.listener = adLoadListener;
        this.loader = adLoadError;
        this.bidResponseModel = bidResponseModel;
    }

    @Override
    public final r40.f_2<i0_2> create(Object obj, r40.f_2<?> continuation) {
        return (r40.f_2<i0_2>) (r40.f_2) new FireAdLoadFailedSuspend(this.listener, this.loader, this.bidResponseModel, (r40.f_2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FireAdLoadFailedSuspend) (Object) create((k0_2) coroutineScope, (r40.f_2) continuation)).invokeSuspend(i0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t.b(obj);
        // The error comes first and the bid response model second, matching the order
        // onAdLoadFailed takes.
        this.listener.onAdLoadFailed(this.loader, this.bidResponseModel);
        return i0_2.a;
    }
}
