/*
 * IOException for a missing network; the retry sender throws the one shared instance.
 */
package config.request

import java.io.IOException

class NoInternetException(message: String): IOException(message) {
    companion object {
        val instance = NoInternetException("No internet")

    }
}
