/*
 * Turns default-network callbacks from ConnectivityManager into a stream of ConnectionInfo values
 * for an RxJava Observable. subscribe stores the emitter, makes this object its disposable and
 * registers the callback. A capability change emits the mapped info, and a lost network emits the
 * info mapped from null capabilities. Disposing unregisters the callback and clears the emitter,
 * which is what isDisposed checks.
 */
package com.lorrafen.web.rx

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.annotation.RequiresApi

import com.lorrafen.web.connectionInfo

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

@TargetApi(21)
class ConnectivityObservable(private val connectivityManager: ConnectivityManager) : ObservableOnSubscribe<ConnectionInfo>, Disposable {

    private var emitter: ObservableEmitter<ConnectionInfo>? = null
    private var networkRequest: NetworkRequest? = null

    @get:RequiresApi(21)
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Emits nothing after dispose, because dispose nulls the emitter.
            emitter?.onNext(networkCapabilities.connectionInfo)
        }

        override fun onLost(network: Network) {
            // Loss is reported through connectionInfo with no capabilities.
            emitter?.onNext((null as NetworkCapabilities?).connectionInfo)
        }
    }

    override fun subscribe(emitter: ObservableEmitter<ConnectionInfo>) {
        this.emitter = emitter
        // The subscriber's dispose then reaches dispose() below, which unregisters the callback.
        this.emitter?.setDisposable(this)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
        emitter = null
    }

    override fun isDisposed(): Boolean {
        // A fresh instance also reports disposed until subscribe sets the emitter.
        return emitter == null
    }
}
