/*
 * Wraps the Google Play Billing client in RxJava streams and keeps one process-wide instance,
 * created by init and returned by getInstance. Every billing call goes through clientFlowable: it
 * takes the client emitted by BillingClientFactory and runs a query, consume, acknowledge or
 * launch action on it. Purchases are checked against the public key before anything else sees
 * them. Verified purchases are acknowledged and then handed to BillingSettings, whose observables
 * are what callers read. Outcomes are also published as BillingEvents on eventSubject. Foreground
 * and background changes start and stop the per-session subscriptions held in sessionDisposable.
 */
package com.lorrafen.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.MainThread

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetailsParams
import com.lorrafen.PublicApi
import com.lorrafen.billing.action.AcknowledgeAction
import com.lorrafen.billing.action.ConsumeAction
import com.lorrafen.billing.action.HistoryAction
import com.lorrafen.billing.action.SkuDetailsAction
import com.lorrafen.billing.connection.BillingClientFactory
import com.lorrafen.billing.entity.ProductInfo
import com.lorrafen.billing.entity.PurchaseInfo
import com.lorrafen.billing.event.BillingEvent
import com.lorrafen.billing.event.ConsumeErrorEvent
import com.lorrafen.billing.event.ConsumeEvent
import com.lorrafen.billing.event.PurchaseErrorEvent
import com.lorrafen.billing.event.PurchaseEvent
import com.lorrafen.billing.exception.BillingException
import com.lorrafen.billing.log.BillingLog
import com.lorrafen.billing.settings.BillingSettings
import com.lorrafen.extensions.debug
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.util.HashMap

/**
 * Wrapper class over Google Billing SDK.
 */
class BillingManager private constructor(
    private val application: Application, private val applicationPublicKey: String,
    products: HashMap<String, String>
) : BillingApi {

    /**
     * A PublishSubject replays nothing, so observers of eventObservable only get events emitted
     * after they subscribe.
     */
    private val eventSubject = PublishSubject.create<BillingEvent>()
    private val settings = BillingSettings(application)
    private val requestManager: BillingRequestManager
    /**
     * Uses clear(), not dispose(), on background so the same container can take new subscriptions
     * on the next foreground.
     */
    private val sessionDisposable = CompositeDisposable()
    /**
     * The completion is observed on the main thread, so the factory flowable is subscribed there.
     * Each chain below subscribes to clientFlowable separately, so whether they share a client
     * depends on what BillingClientFactory.get returns.
     */
    private val clientFlowable = Completable.complete()
        .observeOn(AndroidSchedulers.mainThread())
        .andThen(BillingClientFactory.get(application, this))

    override val eventObservable: Observable<BillingEvent>
        get() = eventSubject

    override val purchasesObservable: Observable<List<Purchase>>
        get() = settings.purchasesObservable

    override val historyObservable: Observable<Set<PurchaseInfo>>
        get() = settings.historyObservable

    init {
        val connectionManager = ConnectionManager.getInstance(application)
        // Built before addProducts so that settings exists when the requestManager is created.
        // Both objects share the same settings.
        requestManager = BillingRequestManager(application, connectionManager, settings)
        settings.addProducts(products)

        Lifecycle.asApplicationTracker()
            .asObservable(true)
            .doOnNext { state ->
                // 101 starts the session's work, 100 drops it
                when (state) {
                    ApplicationState.FOREGROUND -> {
                        // Every client emission triggers a full purchase reload, so restored
                        // purchases are synced at the start of each foreground session.
                        sessionDisposable.add(
                            clientFlowable
                                .doOnNext { refreshPurchases() }
                                .subscribe(
                                    {
                                        BillingLog.v("clientFlowable onComplete")
                                    },
                                    {
                                        BillingLog.w("clientFlowable init error")
                                    }
                                )
                        )

                        // Like the client subscription above, this is disposed by the clear() on
                        // the next background change.
                        sessionDisposable.add(requestManager.reportApi().subscribe())
                    }

                    ApplicationState.BACKGROUND -> {
                        // Cancels the client subscription and the reportApi subscription. Later
                        // foreground changes subscribe them again from scratch.
                        sessionDisposable.clear()
                    }
                }
            }
            .subscribe()
    }

    @MainThread
    override fun addProducts(products: HashMap<String, String>) {
        settings.addProducts(products)
    }

    /**
     * Callback that notifies when a new purchases are available in the library
     *
     * @param billingResult The object returned by the library.
     * @param purchases The list of purchases returned by the library.
     */
    @MainThread
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        BillingLog.i("Purchases Updated: status[${billingResult.responseCode}], purchases[${purchases}]")
        // Any code other than OK, including a user cancel, goes out as a PurchaseErrorEvent.
        // Nothing is acknowledged or stored on this path.
        if (!isSuccess(billingResult.responseCode)) {
            eventSubject.onNext(PurchaseErrorEvent(billingResult.responseCode))
        } else {
            val verifiedPurchases = arrayListOf<Purchase>()
            // A null list on success is treated as empty. Settings then still gets notified, with
            // no purchases.
            purchases?.let { purchaseList ->
                for (purchase in purchaseList) {
                    if (verifySignature(purchase)) {
                        BillingLog.i("Got a verified purchase: $purchase")
                        verifiedPurchases.add(purchase)
                        // A PurchaseEvent is emitted only for a purchase whose signature checks
                        // out. Rejected purchases are only logged.
                        eventSubject.onNext(PurchaseEvent(purchase))
                    } else {
                        BillingLog.w("Got an invalid purchase: $purchase")
                    }
                }
            }
            // Acknowledgement runs in the background and is not awaited. Settings gets the
            // verified list at once, whether or not acknowledging succeeds.
            acknowledgePurchases(verifiedPurchases)
            settings.onNewPurchases(verifiedPurchases)
        }
    }

    @MainThread
    private fun onPurchasesRestored(purchases: List<Purchase>?) {
        BillingLog.i("Purchases Restored: purchases[${purchases}]")
        val verifiedPurchases = arrayListOf<Purchase>()
        purchases?.let { restoredPurchases ->
            for (purchase in restoredPurchases) {
                if (verifySignature(purchase)) {
                    BillingLog.i("Got a verified purchase: $purchase")
                    verifiedPurchases.add(purchase)
                } else {
                    BillingLog.w("Got an invalid purchase: $purchase")
                }
            }
        }
        acknowledgePurchases(verifiedPurchases)
        settings.setPurchases(verifiedPurchases)
    }

    private fun verifySignature(purchase: Purchase): Boolean {
        // Because && binds tighter than ||, the reserved test SKU skips the signature check only
        // when application.debug is true. Only an IOException is caught and turned into false;
        // other exceptions propagate.
        return TEST_PURCHASE == purchase.sku && application.debug ||
                try {
                    BillingSecurity.verifyPurchase(
                        applicationPublicKey,
                        purchase.originalJson,
                        purchase.signature
                    )
                } catch (e: IOException) {
                    BillingLog.e("Got an exception trying to validate a purchase", e)
                    false
                }
    }

    /**
     * Fire-and-forget: the results are applied on the main thread. A query error is not handled
     * here, and the stored purchases stay unchanged.
     */
    override fun refreshPurchases() {
        getBoughtItems()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { purchases ->
                onPurchasesRestored(purchases)
            }
            .ignoreElement()
            .subscribe()
    }

    override fun launchFlow(activity: Activity, productId: String): Completable {
        // A failed product lookup sends one PurchaseErrorEvent from here. A failed launch sends
        // its own from the overload below, because this doOnError sits before flatMapCompletable.
        return getProductInfo(productId)
            .map { skuDetails ->
                BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
            }
            .doOnError {
                eventSubject.onNext(
                    PurchaseErrorEvent(
                        productId,
                        BillingException.fromThrowable(it)
                    )
                )
            }
            .flatMapCompletable { flowParams ->
                launchFlow(activity, flowParams)
            }
    }

    /**
     * Completes when the purchase screen was launched successfully. The purchase outcome itself is
     * not part of this Completable; onPurchasesUpdated handles purchase results.
     */
    override fun launchFlow(activity: Activity, params: BillingFlowParams): Completable {
        return clientFlowable
            .flatMap { client ->
                val responseCode = client.launchBillingFlow(activity, params).responseCode
                Flowable.just(responseCode)
            }
            .firstOrError()
            .flatMapCompletable { responseCode ->
                if (isSuccess(responseCode))
                    Completable.complete()
                else
                    Completable.error(BillingException.fromCode(responseCode))
            }
            .doOnError {
                eventSubject.onNext(
                    PurchaseErrorEvent(
                        params.sku,
                        BillingException.fromThrowable(it)
                    )
                )
            }
    }

    /**
     * Only unacknowledged purchases in PURCHASED state are sent. Pending purchases are skipped and
     * get picked up by a later refresh once they change state.
     */
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        BillingLog.i("Acknowledge Purchases: $purchases")
        if (purchases.isEmpty()) {
            return
        }

        // Each purchase gets its own action on the client. Errors are only logged, and one failure
        // stops the remaining acknowledgements in this batch.
        Flowable.fromIterable(purchases)
            .filter {
                !it.isAcknowledged
            }
            .filter {
                it.purchaseState == PurchaseState.PURCHASED
            }
            .map { purchase ->
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                AcknowledgeAction(params)
            }
            .flatMap { action ->
                clientFlowable.flatMap { action.executeOn(it) }
            }
            .subscribe({
                BillingLog.v("Acknowledged: $it")
            }, {
                BillingLog.w("Error on purchase acknowledge: ${it.message}")
            })
    }

    override fun consumeProduct(productId: String): Completable {
        // blockingFirst runs when consumeProduct is called, not on subscription, and blocks the
        // caller until settings has emitted a purchase list.
        return Flowable.fromIterable(settings.purchasesObservable.blockingFirst())
            .filter { productId == it.sku }
            .firstOrError()
            .doOnError {
                // Covers only the lookup: with no stored purchase for productId, a
                // ConsumeErrorEvent with DEVELOPER_ERROR is emitted. Consume failures are reported
                // by the overload below.
                eventSubject.onNext(
                    ConsumeErrorEvent(
                        productId,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR
                    )
                )
            }
            .flatMapCompletable {
                consumeProduct(it)
            }
    }

    override fun consumeProduct(purchase: Purchase): Completable {
        return Flowable.just(purchase)
            .map { pu ->
                ConsumeAction(pu.purchaseToken)
            }
            .flatMap { action ->
                clientFlowable.flatMap { action.executeOn(it) }
            }
            .firstOrError()
            .doOnError {
                eventSubject.onNext(
                    ConsumeErrorEvent(
                        purchase.sku,
                        BillingException.fromThrowable(it)
                    )
                )
            }
            .doOnSuccess {
                // Reloads purchases so the stored list reflects the consumption before observers
                // get the ConsumeEvent.
                refreshPurchases()
                BillingLog.v("Consumed $purchase")
                eventSubject.onNext(ConsumeEvent(purchase))
            }
            .ignoreElement()
    }

    private fun getBoughtItems(): Single<List<Purchase>> {
        // Both queries must succeed, or the zip fails. The combined list holds in-app purchases
        // first, then subscriptions.
        return Single.zip(
            getBoughtItems(SkuType.INAPP),
            getBoughtItems(SkuType.SUBS),
            BiFunction { l1, l2 -> l1 + l2 }
        )
    }

    private fun getBoughtItems(@SkuType type: String): Single<List<Purchase>> {
        return clientFlowable
            .observeOn(Schedulers.computation())
            .flatMap<List<Purchase>> { client ->
                val purchasesResult = client.queryPurchases(type)

                if (isSuccess(purchasesResult.responseCode)) {
                    // A successful result with a null list becomes an empty list, so callers never
                    // get null.
                    if (purchasesResult.purchasesList == null) {
                        Flowable.just(emptyList())
                    } else {
                        Flowable.just(purchasesResult.purchasesList)
                    }
                } else {
                    Flowable.error(BillingException.fromCode(purchasesResult.responseCode))
                }
            }
            .firstOrError()
    }


    override fun getProductInfo(productId: String): Single<ProductInfo> {
        // Uses the type that settings has stored for this product id.
        return getProductInfo(productId, settings.getProductType(productId))
    }

    override fun getProductInfo(productId: String, @SkuType type: String): Single<ProductInfo> {
        return getProductInfo(listOf(productId), type).map {
            // Throws NoSuchElementException inside the Single if the query returned no details for
            // the id.
            it.first()
        }
    }

    override fun getProductInfo(productIds: List<String>): Single<List<ProductInfo>> {
        val inAppProducts = arrayListOf<String>()
        val subsProducts = arrayListOf<String>()
        // Any id whose stored type is not SUBS, unknown ids included, is queried as in-app. For
        // example, ["coins", "pro"] with only "pro" as SUBS gives an INAPP query for [coins]
        // zipped with a SUBS query for [pro], returned in that order.
        productIds.forEach { productId ->
            when (settings.getProductType(productId)) {
                SkuType.SUBS -> subsProducts.add(productId)
                else -> inAppProducts.add(productId)
            }
        }

        return if (subsProducts.isNotEmpty() && inAppProducts.isNotEmpty()) {
            Single.zip(
                getProductInfo(inAppProducts, SkuType.INAPP),
                getProductInfo(subsProducts, SkuType.SUBS),
                BiFunction { l1, l2 -> l1 + l2 }
            )
        } else if (subsProducts.isNotEmpty()) {
            getProductInfo(subsProducts, SkuType.SUBS)
        } else {
            // Also covers an empty productIds list, which sends an INAPP query with no SKUs.
            getProductInfo(inAppProducts, SkuType.INAPP)
        }
    }

    override fun getProductInfo(productIds: List<String>, @SkuType type: String): Single<List<ProductInfo>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds)
            .setType(type)
            .build()

        // Only the first result from the client is used. An empty result is filtered out, so
        // toList yields an empty list instead of failing.
        return Flowable.just(SkuDetailsAction(params))
            .flatMap { query ->
                clientFlowable.flatMap { query.executeOn(it) }
            }
            .firstOrError()
            .toObservable()
            .filter { it.isNotEmpty() }
            .flatMapIterable { it }
            .map {
                // Each ProductInfo is built from the raw JSON of its detail entry, in the order
                // the library returned them.
                ProductInfo(it.originalJson)
            }
            .toList()
    }

    override fun getHistory(): Single<List<PurchaseHistoryRecord>> {
        // Fails if either type's history query fails. The result has in-app records first, then
        // subscriptions.
        return Single.zip(
            getHistory(SkuType.INAPP),
            getHistory(SkuType.SUBS),
            BiFunction { products1, products2 ->
                products1 + products2
            }
        )
    }

    override fun getHistory(@SkuType type: String): Single<List<PurchaseHistoryRecord>> {
        return Flowable.just(HistoryAction(type))
            .flatMap { query -> clientFlowable.flatMap { query.executeOn(it) } }
            .firstOrError()
    }

    /**
     * Only OK counts. Codes such as ITEM_ALREADY_OWNED are treated as failures by every caller.
     */
    private fun isSuccess(@BillingClient.BillingResponseCode responseCode: Int): Boolean {
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    companion object {
        /**
         * The reserved Play test SKU that verifySignature accepts without a signature in debug
         * builds.
         */
        const val TEST_PURCHASE = "android.test.purchased"

        @Volatile
        private var instance: BillingManager? = null

        /**
         * @param appPublicKey Public key from Google play dashboard.
         * @param products Map of products.
         */
        @JvmStatic
        @PublicApi
        fun init(
            context: Context, appPublicKey: String,
            products: HashMap<String, String>
        ): BillingManager {
            // Double-checked locking on the volatile field means only the first call builds the
            // instance. Later calls return it and ignore their key and products.
            if (instance == null) {
                synchronized(BillingManager::class.java) {
                    if (instance == null) {
                        BillingLog.i("[Initialize] called")
                        // Holds the Application rather than the passed context, so the singleton
                        // does not keep an Activity alive.
                        instance = BillingManager(
                            context.applicationContext as Application, appPublicKey, products
                        )
                        BillingLog.i("[Initialize] completed")
                    }
                }
            }
            // Throws IllegalArgumentException if init has not yet run; the same holds for
            // getInstance.
            return requireNotNull(instance)
        }

        @JvmStatic
        @PublicApi
        fun getInstance(): BillingManager =
            requireNotNull(instance)
    }
}
