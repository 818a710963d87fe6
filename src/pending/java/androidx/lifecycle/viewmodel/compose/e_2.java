/*
 * Wraps one source object used two ways: get casts it to g20.a_2 for AdRequest.m, and getValue
 * hands it, with the owner and property, to SavedStateHandleSaverKt.b.
 */
package androidx.lifecycle.viewmodel.compose;

import i20.b_2;

import io.bidmachine.AdRequest;

import kotlin.reflect.KProperty;

public final class e_2 implements e50.c_2, b_2 {

    public final Object b;

    public e_2(Object source) {
        this.b = source;
    }

    @Override
    public Object get() {
        return AdRequest.m((g20.a_2) b);
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return SavedStateHandleSaverKt.b(b, thisRef, property);
    }
}
