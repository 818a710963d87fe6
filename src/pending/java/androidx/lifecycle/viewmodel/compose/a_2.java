/*
 * Function object whose invoke returns LocalViewModelStoreOwner.a() anew on every call.
 */
package androidx.lifecycle.viewmodel.compose;

public final class a_2 implements b50.a_2 {

    @Override
    public final Object invoke() {
        return LocalViewModelStoreOwner.a();
    }
}
