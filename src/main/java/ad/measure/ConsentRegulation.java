package ad.measure;

/**
 * Consent regulation that applies to the user.
 */
public enum ConsentRegulation {

    /**
     * COPPA (Children's Online Privacy Protection Act) applies.
     */
    COPPA,

    /**
     * Only non-personalized ads are allowed.
     */
    NON_PERSONALIZED,

    /**
     * GDPR applies and the user has not given consent.
     */
    GDPR_NO_CONSENT,

    /**
     * CCPA (California Consumer Privacy Act) applies and the user has opted out.
     */
    CCPA_OPT_OUT,

    /**
     * No consent regulation applies.
     */
    NONE
}
