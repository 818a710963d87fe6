/*
 * Base for billing events: a name plus a mutable map of string parameters that subclass
 * constructors fill during construction.
 */
package com.lorrafen.billing.event

abstract class BillingEvent(val name: String) {

    companion object {
        /**
         * Key shared by purchase events and by the consume and purchase error events.
         */
        @JvmStatic
        protected val PRODUCT_ID = "productId"
    }

    val params: MutableMap<String, String> = HashMap()

    override fun toString(): String {
        return "BillingEvent{" +
            "name='" + name + '\''.toString() +
            ", params=" + this.params +
            '}'.toString()
    }
}
