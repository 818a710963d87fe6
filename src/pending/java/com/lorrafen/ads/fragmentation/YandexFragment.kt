/*
 * Hooks the Yandex ads SDK into BaseAdNetworkFragment, passing consent and the testing flag on to
 * MobileAds.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.MobileAds

@Keep
class YandexFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.YANDEX, context) {
    /**
     * On creation, turns off Yandex Metrica location tracking and statistics sending.
     */
    init {
        YandexMetrica.setLocationTracking(context, false)
        YandexMetrica.setStatisticsSending(context, false)
    }

    /**
     * Location consent is set to false whatever the user consent value.
     */
    override val boolConsentConsumer: (Boolean) -> Unit = { value ->
        MobileAds.setUserConsent(value)
        MobileAds.setLocationConsent(false)
    }

    override val enableTesting: (Boolean) -> Unit = { value ->
        MobileAds.enableLogging(value)
    }
}
