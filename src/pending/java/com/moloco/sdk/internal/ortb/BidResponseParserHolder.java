/*
 * Keeps one shared bid response parser, obtained from m.b over BidResponseParserFactory with kind
 * 0.
 */
package com.moloco.sdk.internal.ortb;

import m40.m;
import m40.v;

import org.jetbrains.annotations.NotNull;

public final class BidResponseParserHolder {

    @NotNull
    public static final v parser = m.b(new BidResponseParserFactory(0));

}
