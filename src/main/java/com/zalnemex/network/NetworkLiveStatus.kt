/*
 * Publishes whether the device's active network has validated internet access. A connectivity
 * callback is registered only while the LiveData has active observers. Each callback recomputes
 * the state and posts it.
 */
package com.zalnemex.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

class NetworkLiveStatus(context: Context): LiveData<Boolean>() {
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Both events recheck the active network instead of using the changed network, because a lost
     * network may not be the active one.
     */
    private val networkCallback = object: ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(isConnected)
        }

        override fun onLost(network: Network) {
            postValue(isConnected)
        }
    }

    override fun onActive() {
        super.onActive()
        // Posts the current state at once, so new observers do not have to wait for a change
        // event.
        postValue(isConnected)

        val request = NetworkRequest.Builder().build()

        cm.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        // Removes the callback registered in onActive.
        cm.unregisterNetworkCallback(networkCallback)
    }

    val isConnected: Boolean
        get() {
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network) ?: return false
            // A network that is connected but not yet validated counts as offline.
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
}
