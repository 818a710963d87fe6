package ads.banner

import ads.click.ClickData

class ResultCollector(
    private val container: BannerContainerImpl
) {
    suspend fun collect(result: Pair<*, *>) {
        // Get the issuer and the string value from the result
        val body = result.first as ClickData
        val issuer = body.issuer
        // The first element must be a ClickData and the second a String. Either cast throws
        // ClassCastException otherwise.
        val timeMs = result.second as String
        
        // Notify through listener
        container.listenerRef.get()?.setEventListener(
            BannerEvent.CcProtectionClickEvent(issuer, timeMs)
        )
    }
}
