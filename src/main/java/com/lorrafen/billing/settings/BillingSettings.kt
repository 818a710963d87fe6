/*
 * Holds the billing state shared across the module. It keeps a map from product id to type, the
 * owned purchases in a `BehaviorSubject`, and the purchase history as a set that is also written
 * as JSON to shared preferences. Public mutators are synchronized. Every history change goes
 * through `saveHistory`, which writes preferences first and then emits, so subscribers such as the
 * report stream see the stored state.
 */
package com.lorrafen.billing.settings

import android.content.Context
import androidx.core.content.edit
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase
import com.lorrafen.billing.entity.PurchaseInfo
import com.lorrafen.billing.entity.PurchaseInfoSerializer
import com.lorrafen.extensions.prefs
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

private const val SETTINGS_NAME = "com.lorrafen.billing.BILLING_SETTINGS"
private const val KEY_HISTORY = "history"
/**
 * A product's type is compared with this value to choose between SUBS and INAPP.
 */
private const val TYPE_SUBS = "subs"

/**
 * Products of the app, the purchases owned now and the history of purchases, which is stored.
 */
internal class BillingSettings(context: Context) {

    private val prefs = context.prefs(SETTINGS_NAME)
    /**
     * `PurchaseInfo` is written through its own serializer and read back with the same Gson
     * instance.
     */
    private val gson = GsonBuilder().registerTypeAdapter(PurchaseInfo::class.java, PurchaseInfoSerializer()).create()
    private val historyType = object : TypeToken<List<PurchaseInfo>>() {}.type

    /** Product id to its type, as the app gave it. */
    private val products = HashMap<String, String>()

    private val purchasesSubject = BehaviorSubject.createDefault<List<Purchase>>(emptyList())
    /**
     * The history is loaded once, at construction. A missing key gives an empty set, and duplicate
     * stored entries collapse in the set.
     */
    private val historySubject = BehaviorSubject.createDefault<Set<PurchaseInfo>>(
        prefs.getString(KEY_HISTORY, null)?.let { gson.fromJson<List<PurchaseInfo>>(it, historyType).toSet() }.orEmpty()
    )

    val purchasesObservable: Observable<List<Purchase>> = purchasesSubject

    val historyObservable: Observable<Set<PurchaseInfo>> = historySubject

    @Synchronized
    fun addProducts(products: Map<String, String>) {
        this.products.putAll(products)
    }

    /**
     * SUBS for products given as subscriptions, INAPP for the rest.
     */
    @Synchronized
    fun getProductType(productId: String): String =
        if (products[productId] == TYPE_SUBS) SkuType.SUBS else SkuType.INAPP

    @Synchronized
    fun onNewPurchases(purchases: List<Purchase>) {
        val tokens = purchases.map { it.purchaseToken }.toSet()
        // Purchases are merged by token. With current [A, B] and new [B2, C], where B2 has B's
        // token, the result is [A, B2, C].
        purchasesSubject.onNext(purchasesSubject.value.orEmpty().filter { it.purchaseToken !in tokens } + purchases)
        addToHistory(purchases)
    }

    @Synchronized
    fun setPurchases(purchases: List<Purchase>) {
        // This replaces the owned list outright, unlike `onNewPurchases`.
        purchasesSubject.onNext(purchases)
        addToHistory(purchases)
    }

    /**
     * Marks purchases the server has received.
     */
    @Synchronized
    fun setSaved(saved: Collection<PurchaseInfo>) {
        saved.forEach { it.setSaved() }
        // Entries equal to the given ones are marked in the current history as well, then the same
        // set is stored and emitted again.
        saveHistory(historySubject.value.orEmpty().onEach { if (it in saved) it.setSaved() })
    }

    private fun addToHistory(purchases: List<Purchase>) {
        val history = historySubject.value.orEmpty()
        // A purchase already in the history keeps its entry and saved flag.
        saveHistory(history + purchases.mapNotNull { PurchaseInfo.wrap(it) }.filter { it !in history })
    }

    private fun saveHistory(history: Set<PurchaseInfo>) {
        // Preferences are written before the emit, so observers never see a history that is not
        // stored yet.
        prefs.edit { putString(KEY_HISTORY, gson.toJson(history.toList(), historyType)) }
        historySubject.onNext(history)
    }
}
