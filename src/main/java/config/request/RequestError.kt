/*
 * Closed hierarchy of request failures in four groups: parse, network, server and protocol. Each
 * failure is a singleton with its own numeric code, and no two codes are the same. The network
 * group is the one turned into text by RequestManager2.describeError and passed to the retry
 * sender's status listener.
 */
package config.request

sealed class RequestError(val code: Int) {

    sealed class ParseError(code: Int) : RequestError(code) {
        object InvalidResponse : ParseError(12)
        object UnknownResponse : ParseError(1)
    }

    sealed class NetworkError(code: Int) : RequestError(code) {
        object NoInternet : NetworkError(7)
        object ConnectionFailed : NetworkError(6)
        object Timeout : NetworkError(2)
    }

    sealed class ServerFailure(code: Int) : RequestError(code) {
        object Unavailable : ServerFailure(13)
        object InternalFailure : ServerFailure(3)
    }

    sealed class ProtocolError(code: Int) : RequestError(code) {
        object ProtocolFailure : ProtocolError(10)
    }
}
