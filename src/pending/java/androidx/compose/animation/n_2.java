/*
 * Provides a boolean hash step, a map built from one string pair, a new one-extractor array on
 * each call, and a get that forwards to AdRequest.c.
 */
package androidx.compose.animation;

import io.bidmachine.AdRequest;

import java.util.Map;

import m40.q_2;

import n40.o0_2;

import ny.r;

public final class n_2 implements i20.b_2, r {

    /**
     * Boolean.hashCode(true) is 1231, so a(0, 31, true) returns 38161.
     */
    public static int a(int i2, int i3, boolean z) {
        return (i2 + Boolean.hashCode (z)) * i3;
    }

    public static Map b(String str, String str2) {
        return o0_2.c (new q_2<> (str, str2));
    }

    @Override
    public ny.n_2[] createExtractors() {
        return new ny.n_2[] { new ty.b_2 () };
    }

    @Override
    public Object get() {
        return AdRequest.c ();
    }
}
