/*
 * Stamps the ads module's version name, read once by reflection when an instance is built, onto
 * each event builder it is given.
 */
package com.lorrafen.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLog

class AdsModuleExternalVersionProvider : AnalyticsInfoProvider {

    /**
     * Any lookup failure is logged and yields the built-in default instead of throwing.
     */
    private val adsModuleVersion = try {
        val clazz = Class.forName("com.lorrafen.ads.BuildConfig")
        clazz.getField("VERSION_NAME").get(null).toString()
    } catch (e: Exception) {
        AnalyticsLog.e("Error on getAdsModuleVersion via reflection " + e.localizedMessage)
        //Default value for 'ads_module' version
        "3.3.2"
    }

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(ADS_MODULE, adsModuleVersion)
    }
}
