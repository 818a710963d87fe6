/*
 * Turns MoPub ad-request callbacks into an RxJava stream of request states that starts with IDLE.
 * subscribe installs a proxy listener on AdLoader: an error response pushes FAILED, and a non-null
 * success whose before-load URL starts with the fixed MoPub attempt prefix pushes SUCCESS.
 * onStateUpdate drops repeated values and freezes the stream once SUCCESS is reached. Disposing
 * clears the proxy listener and marks the instance disposed.
 */
package com.lorrafen.ads.mopub;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.lorrafen.extensions.TextExtKt;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.volley.VolleyError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Observes mopub requests to track possible ad blocks
 */
public class MoPubRequestsStateObservable implements ObservableOnSubscribe<Integer>, Disposable {

    @IntDef({State.FAILED, State.IDLE, State.SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int FAILED = -1;
        int IDLE = 0;
        int SUCCESS = 1;
    }

    @NonNull
    public static Observable<Integer> asObservable() {
        // startWith emits IDLE before any callback, so a downstream combineLatest has a value from
        // this stream at once.
        return Observable.create(new MoPubRequestsStateObservable())
                .startWith(State.IDLE);
    }

    /**
     * Starts at 0, which equals IDLE, so an IDLE update is dropped by the repeat check below.
     */
    private int state;
    private boolean disposed;

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        AdLoader.setProxyListener(new AdLoader.Listener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onStateUpdate(emitter, State.FAILED);
            }

            @Override
            public void onSuccess(AdResponse response) {
                if (response == null) {
                    return;
                }
                if (TextExtKt.nonEmpty(response.getBeforeLoadUrl()) && //
                        response.getBeforeLoadUrl().startsWith("https://ads.mopub.com/m/attempt")) {
                    //We receive a before load url and mopub initiates the request - it's a success
                    onStateUpdate(emitter, State.SUCCESS);
                }
            }
        });
        // Ties this object to the emitter, so disposing the downstream subscription runs dispose
        // below.
        emitter.setDisposable(this);
    }

    private void onStateUpdate(ObservableEmitter<Integer> emitter, @State int state) {
        // A repeated state is not re-emitted; for example, FAILED then FAILED emits only once.
        if (this.state == state) {
            return;
        }
        // After SUCCESS a later FAILED is dropped; FAILED then SUCCESS still emits both.
        if (this.state == State.SUCCESS) {
            //once a request has succeeded, all later updates are ignored
            return;
        }
        this.state = state;
        emitter.onNext(state);
    }

    @Override
    public void dispose() {
        disposed = true;
        AdLoader.setProxyListener(null);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
