package app.consent3

import com.lorrafen.consent2.applies.Region

/**
 * isNetworkAllowed checks partner consent alone; isNetworkAccepted also applies per-region rules.
 * Both key partners by network name.
 */
interface ConsentInfo {

    /**
     * Current region
     */
    val region: Region

    /**
     *  Is GDPR applies
     */
    fun isGdprApplicable(): Boolean

    /**
     *  Is user opt-in consent
     */
    fun isOptInApplicable(): Boolean

    /**
     *  Is CCPA applies
     */
    fun isCcpaApplicable(): Boolean

    /**
     *  Is opt-in consent accepted
     */
    fun isOptInAccepted(): Boolean

    /**
     *  Is partner network consented
     */
    fun isNetworkAllowed(network: String): Boolean

    /**
     *  Is network allowed for the current region
     */
    fun isNetworkAccepted(network: String): Boolean

    /**
     * IAB IABTCF_TCString value
     */
    val tcfString: String?

    /**
     * IAB CCPA string value
     */
    val ccpaString: String?

}
