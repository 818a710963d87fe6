/*
 * Declares the public billing contract. It has streams of billing events, owned purchases and
 * stored purchase history, plus calls that start purchase flows, consume purchases and query
 * product details and history, returned as Rx types. Because it extends
 * `PurchasesUpdatedListener`, any implementation also receives the billing client's purchase
 * updates.
 */
package com.lorrafen.billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.lorrafen.PublicApi
import com.lorrafen.billing.entity.ProductInfo
import com.lorrafen.billing.entity.PurchaseInfo
import com.lorrafen.billing.event.BillingEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.HashMap

/**
 * Public api of the billing module.
 */
@PublicApi
interface BillingApi : PurchasesUpdatedListener {

    val eventObservable: Observable<BillingEvent>

    val purchasesObservable: Observable<List<Purchase>>

    val historyObservable: Observable<Set<PurchaseInfo>>

    fun addProducts(products: HashMap<String, String>)

    fun refreshPurchases()

    /**
     * A purchase flow starts either from a product id or from prepared `BillingFlowParams`.
     */
    fun launchFlow(activity: Activity, productId: String): Completable

    fun launchFlow(activity: Activity, params: BillingFlowParams): Completable

    fun consumeProduct(productId: String): Completable

    fun consumeProduct(purchase: Purchase): Completable

    fun getProductInfo(productId: String): Single<ProductInfo>

    /**
     * These overloads add an explicit product type next to the ids.
     */
    fun getProductInfo(productId: String, type: String): Single<ProductInfo>

    fun getProductInfo(productIds: List<String>): Single<List<ProductInfo>>

    fun getProductInfo(productIds: List<String>, type: String): Single<List<ProductInfo>>

    fun getHistory(): Single<List<PurchaseHistoryRecord>>

    fun getHistory(type: String): Single<List<PurchaseHistoryRecord>>
}
