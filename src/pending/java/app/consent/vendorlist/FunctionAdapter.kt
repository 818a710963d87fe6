/*
 * Adapts a stored function object to s30.f_2. apply throws ClassCastException unless that object
 * is a t0 and its result is a VendorListData.
 */
package app.consent.vendorlist

import androidx.compose.ui.text.t0

class FunctionAdapter : s30.f_2<Any, VendorListData>, ox.n_2.a_2<tx.b_2> {

    private val function: Any

    constructor(function: t0) {
        this.function = function
    }

    constructor(eventTime: tx.b_2.a_2, function: Any, timestamp: Long) {
        this.function = function
    }

    override fun invoke(t: tx.b_2) {
        (t as? tx.b_2)?.javaClass
    }

    override fun apply(t: Any): VendorListData {
        return (function as t0).invoke(t) as VendorListData
    }
}
