/*
 * Signals with a Unit event each time any network with internet capability becomes available or is
 * lost, as the source of an RxJava Observable. subscribe keeps the emitter, registers this object
 * as its disposable, builds the request and registers the callback. dispose unregisters the
 * callback and clears the stored request, which isDisposed reads.
 */
package com.lorrafen.web.rx

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

class LegacyConnectivityChangedObservable(private val connectivityManager: ConnectivityManager) :
    ObservableOnSubscribe<Unit>, Disposable {
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Events carry no state, so a subscriber only learns that something changed.
            emitter?.onNext(Unit)
        }

        override fun onLost(network: Network) {
            emitter?.onNext(Unit)
        }
    }
    private var networkRequest: NetworkRequest? = null
    private var emitter: ObservableEmitter<Unit>? = null

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        this.emitter = emitter
        this.emitter?.setDisposable(this)
        val request = NetworkRequest.Builder().run {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            build()
        }

        networkRequest = request
        // The callback fires for every matching network, not just the default one.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
    }

    /**
     * Also true before subscribe, since the request is only set there.
     */
    override fun isDisposed(): Boolean = networkRequest == null
}
