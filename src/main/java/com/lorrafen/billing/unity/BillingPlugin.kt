package com.lorrafen.billing.unity

import com.lorrafen.billing.BillingManager
import com.lorrafen.billing.event.BillingErrorEvent
import com.lorrafen.billing.event.BillingEvent
import com.lorrafen.billing.exception.BillingException
import com.lorrafen.billing.log.BillingLog
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * Unity bridge for the billing module. The game passes its parameters as JSON; the answers and the
 * billing events (named as Unity expects them, "ES...") go to Unity from the UnitySchedulers thread.
 */
object BillingPlugin {

    private val subscribed = AtomicBoolean()

    /**
     * {"appKey": "...", "products": {"consumable": [ids], "nonconsumable": [ids], "subs": [ids]},
     * "logs": true}. Only the first call creates the billing manager (later ones get the same one).
     */
    @JvmStatic
    fun BillingInit(params: String) {
        val json = parse(params)
        if (json.has(Constants.LOGS)) {
            BillingLog.setLogLevel(if (json.optBoolean(Constants.LOGS)) Level.ALL else Level.OFF)
        }
        val products = HashMap<String, String>()
        val types = json.optJSONObject(Constants.PRODUCTS)
        for (type in listOf(Constants.CONSUMABLE, Constants.NONCONSUMABLE, Constants.SUBS)) {
            val ids = types?.optJSONArray(type) ?: continue
            for (i in 0 until ids.length()) {
                products[ids.getString(i)] = type
            }
        }
        val billing = BillingManager.init(
            Lifecycle.asApplicationTracker().application, json.optString(Constants.APP_KEY), products
        )
        // The streams are forwarded once, however often the game calls init.
        if (subscribed.compareAndSet(false, true)) {
            billing.eventObservable
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = { BillingLog.e("Error received in stream of billing events", it) },
                    onNext = { send(it) }
                )
            // The owned purchases, sent now and each time they change.
            billing.purchasesObservable
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = { BillingLog.e("Error received in stream ${Constants.ESUpdateTransactionsFinished}", it) },
                    onNext = { purchases ->
                        send(Constants.ESUpdateTransactionsFinished, Constants.PURCHASES, purchases.map { it.originalJson })
                    }
                )
        }
    }

    /**
     * {"productIds": [ids]}: the products' details in ESProductsRequestFinished, or the error in
     * ESProductsRequestFailed.
     */
    @JvmStatic
    fun RequestProducts(params: String) {
        val ids = parse(params).optJSONArray(Constants.PRODUCT_IDS) ?: JSONArray()
        BillingManager.getInstance()
            .getProductInfo(List(ids.length()) { ids.getString(it) })
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = {
                    send(BillingErrorEvent(Constants.ESProductsRequestFailed, BillingException.fromThrowable(it)))
                },
                onSuccess = { products ->
                    send(Constants.ESProductsRequestFinished, Constants.PRODUCTS, products.map { it.originalJson })
                }
            )
    }

    /**
     * {"productId": id}: starts the purchase flow on the game's screen; the outcome reaches Unity
     * as the billing manager's purchase event.
     */
    @JvmStatic
    fun Purchase(params: String) {
        val productId = parse(params).optString(Constants.PRODUCT_ID)
        val activity = Lifecycle.asActivityTracker().foregroundActivity
        if (activity == null || activity.isActivityDead()) {
            BillingLog.w("No screen to buy $productId on")
            return
        }
        BillingManager.getInstance()
            .launchFlow(activity, productId)
            .subscribeBy(onError = { BillingLog.w("Purchase flow of $productId failed: ${it.message}") })
    }

    /**
     * Reads the owned purchases from the store again; they reach Unity in
     * ESUpdateTransactionsFinished.
     */
    @JvmStatic
    fun UpdateTransactions() {
        BillingManager.getInstance().refreshPurchases()
    }

    private fun send(event: BillingEvent) {
        UnityMessage(event.name).put(event.params).send()
    }

    /**
     * The store's JSON of each purchase or product, as a list under [key].
     */
    private fun send(name: String, key: String, jsons: List<String>) {
        UnityMessage(name).put(key, JSONArray(jsons.map { JSONObject(it) })).send()
    }

    /**
     * Unparseable parameters are logged and read as empty.
     */
    private fun parse(params: String?): JSONObject {
        return try {
            JSONObject(params ?: "")
        } catch (e: JSONException) {
            BillingLog.e("couldn't parse billing params", e)
            JSONObject()
        }
    }
}
