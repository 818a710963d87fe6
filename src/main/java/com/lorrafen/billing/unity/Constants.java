/*
 * String constants for the billing package: a product id key, three product kind values, three
 * event names, and keys for the app key, screen config, logs, product id lists, purchases and
 * products. All are package-private.
 */
package com.lorrafen.billing.unity;

class Constants {
    static final String PRODUCT_ID = "productId";

    static final String CONSUMABLE = "consumable";
    static final String NONCONSUMABLE = "nonconsumable";
    static final String SUBS = "subs";

    static final String ESUpdateTransactionsFinished = "ESUpdateTransactionsFinished";
    static final String ESProductsRequestFailed = "ESProductsRequestFailed";
    static final String ESProductsRequestFinished = "ESProductsRequestFinished";

    static final String APP_KEY = "appKey";
    static final String SCREEN_CONFIG = "screenConfig";
    static final String LOGS = "logs";

    static final String PRODUCT_IDS = "productIds";

    static final String PURCHASES = "purchases";
    static final String PRODUCTS = "products";

}
