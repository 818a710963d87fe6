/*
 * Joins the purchases, products and consume APIs into one interface that also accepts extra
 * parameter maps.
 */
package billing2

import app.billing.consume.ConsumeApi
import products.ProductsApi
import purchases.PurchasesApi

internal interface BillingParamsProvider :
    PurchasesApi, ProductsApi, ConsumeApi {
    fun addParams(params: LinkedHashMap<*, *>)
}
