/*
 * Decodes a bid response JSON string into a BidResponseDto with the parser's json decoder,
 * post-processes it and returns the outcome as a Result instead of throwing. create copies the
 * captured parser and JSON into a fresh instance bound to a new continuation, and invoke builds
 * that instance and runs its body at once with i0_2.a as the resume value.
 */
package com.moloco.sdk.internal.ortb;

import functions.p;

import com.moloco.sdk.internal.Result;
import com.moloco.sdk.internal.ortb.model.BidResponseDto;

import m40.i0_2;
import m40.t;

import m50.k0_2;

import t40.j;

@t40.f_2(c = "com.moloco.sdk.internal.ortb.BidResponseParserImpl$invoke$2", f = "BidResponseParser.kt", l = {}, m = "invokeSuspend")
public final class ParseBidResponseSuspend extends j implements p {

    // Source of the json decoder; only its json field is read here.
    public final BidResponseParserImpl parser;
    public final String responseJson;

    public ParseBidResponseSuspend(BidResponseParserImpl bidResponseParserImpl, String str, r40.f_2<? super ParseBidResponseSuspend> continuation) {
        super(2, (r40.f_2) continuation);
        this.parser = bidResponseParserImpl;
        this.responseJson = str;
    }

    @Override
    public final r40.f_2<i0_2> create(Object obj, r40.f_2<?> continuation) {
        return (r40.f_2<i0_2>) (r40.f_2) new ParseBidResponseSuspend(this.parser, this.responseJson, (r40.f_2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ParseBidResponseSuspend) (Object) create((k0_2) coroutineScope, (r40.f_2) continuation)).invokeSuspend(i0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s40.a_2 suspendState = s40.a_2.COROUTINE_SUSPENDED;
        t.b(obj);

        try {
            g60.b_2 json = this.parser.json;
            String str = this.responseJson;
            json.getClass();

            // Decoding and postProcess both run inside the try, so a malformed JSON string or a
            // failure during post-processing ends as Result.Failure.
            return new Result.Success<>(BidResponseModelKt.postProcess(json.a(BidResponseDto.Companion.serializer(), str)));
        } catch (Exception e) {
            return new Result.Failure<>(e);
        }
    }
}
