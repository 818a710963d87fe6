package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.log.AdsLog
import java.util.LinkedHashMap

/**
 * Maps a mediated network's extras to "line_item_1" and "line_item_2"; the LinkedHashMap keeps
 * that order.
 */
internal object MoPubLineItemsMapper {

    /**
     * Converts MoPub extras to a lineItem map
     * according to the specific ad network.
     */
    fun getLineItems(extras: Map<String, String>, network: AdNetwork): Map<String, String?> {
        // An absent extra still yields its key with a null value, which the impression data then
        // sends as "unknown".
        val lineItems = LinkedHashMap<String, String?>()
        when (network) {
            AdNetwork.APPLOVIN -> {
                // extras -> "zone_id"
                lineItems["line_item_1"] = extras.get("zone_id")
            }
            // "adunit" is read only when "adUnitID" is absent.
            AdNetwork.ADMOB -> {
                // extras -> "adUnitID", "adunit"
                lineItems["line_item_1"] = extras.get("adUnitID") ?: extras.get("adunit")
            }
            AdNetwork.FACEBOOK -> {
                // extras -> "placement_id"
                lineItems["line_item_1"] = extras.get("placement_id")
            }
            AdNetwork.MITERIX -> {
                // extras -> "appID",  "spotID"
                lineItems["line_item_1"] = extras.get("appID")
                lineItems["line_item_2"] = extras.get("spotID")
            }
            AdNetwork.IRONSOURCE -> {
                // extras -> "applicationKey", "placementName"
                lineItems["line_item_1"] = extras.get("applicationKey")
                lineItems["line_item_2"] = extras.get("placementName")
            }
            AdNetwork.SMAATO -> {
                // extras -> "adSpaceId",  "sma_ub_unique_id"
                lineItems["line_item_1"] = extras.get("adSpaceId")
                lineItems["line_item_2"] = extras.get("sma_ub_unique_id")
            }
            AdNetwork.UNITY -> {
                // extras -> "gameId", "zoneId"
                lineItems["line_item_1"] = extras.get("gameId")
                lineItems["line_item_2"] = extras.get("zoneId")
            }
            AdNetwork.MYTARGET -> {
                // extras -> "slotId"
                lineItems["line_item_1"] = extras.get("slotId")
            }
            AdNetwork.PUBNATIVE -> {
                // extras -> "pn_app_token", "pn_zone_id"
                lineItems["line_item_1"] = extras.get("pn_app_token")
                lineItems["line_item_2"] = extras.get("pn_zone_id")
            }
            AdNetwork.YANDEX -> {
                // extras -> "blockID"
                lineItems["line_item_1"] = extras.get("blockID")
            }
            AdNetwork.VERIZON -> {
                // extras -> "placementId", "siteId"
                lineItems["line_item_1"] = extras.get("placementId")
                lineItems["line_item_2"] = extras.get("siteId")
            }
            AdNetwork.INMOBI -> {
                // extras -> "accountid", "placementid"
                lineItems["line_item_1"] = extras.get("accountid")
                lineItems["line_item_2"] = extras.get("placementid")
            }
            AdNetwork.OGURY -> {
                // extras -> "ad_unit_id", "asset_key"
                lineItems["line_item_1"] = extras.get("ad_unit_id")
                lineItems["line_item_2"] = extras.get("asset_key")
            }
            AdNetwork.TIKTOK -> {
                // extras -> "app_id", "ad_placement_id"
                lineItems["line_item_1"] = extras.get("app_id")
                lineItems["line_item_2"] = extras.get("ad_placement_id")
            }
            AdNetwork.ADCOLONY -> {
                // extras -> "appId", "zoneId"
                lineItems["line_item_1"] = extras.get("appId")
                lineItems["line_item_2"] = extras.get("zoneId")
            }
            AdNetwork.DRARATIX -> {
                // extras -> "placementName"
                lineItems["line_item_1"] = extras.get("placementName")
            }
            //have no LineItems in the extras
            AdNetwork.BIDMACHINE, AdNetwork.MOPUB -> Unit
            else -> {
                // Unhandled networks only log an error and get an empty map. Each new AdNetwork
                // value needs its own branch here to report line items.
                AdsLog.e("LineItems not implemented for network $network")
                //Has no implementation for all other networks
                //Each new network requires its own check
            }
        }
        return lineItems
    }

}
