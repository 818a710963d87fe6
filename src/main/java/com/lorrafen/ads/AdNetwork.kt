/*
 * Models the ad networks the app knows, mostly as singleton objects behind one sealed interface,
 * with a registry that parses them back from names. Four abstract classes decide how the fields
 * are filled. Ad networks carry their own data. Extensions read everything but their name and old
 * values from a base network at each access. Mediation networks copy version, policy URL and
 * agapId from a base and fix the rest. The remaining entries pass their provider explicitly, as
 * null or "unknown". unifyAdNetwork turns an entry's adProvider into a registered network through
 * fromString, which matches lower-cased names in a lazily built map and otherwise yields Unknown
 * or a new AsIs.
 */
package com.lorrafen.ads

import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Sealed, so subtypes are limited to this module and package. Callers can switch over the four
 * nested abstract classes with `is` checks, as baseNetwork does.
 */
@Keep
sealed interface AdNetwork {

    /**
     * Name that unifyAdNetwork looks up in the registry. A base ad network returns its own name,
     * and an extension returns its base's name. Mediation networks, LanviTec and Debug return
     * null. Unknown and AsIs return "unknown".
     */
    val adProvider: String?
    val networkName: String
    /**
     * Earlier names of this entry; empty unless a constructor passes a set. Extensions take their
     * own set and never merge in the base's.
     */
    val oldValues: Set<String>
    /**
     * Free-form string. Extensions read it from their base, and mediation objects copy it from
     * their base when they are created.
     */
    val version: String
    val privacyPolicyUrl: String

    /**
     * Nullable and set per network. For example, ApplovinMax copies 1301 from Applovin, while
     * AdMobMediation copies null because AdMob has none.
     */
    val agapId: Int?

    @get:StringRes
    val titleResId: Int?

    @get:StringRes
    val descriptionResId: Int?

    val iabVendorId: Int?
    val isConsentable: Boolean
    /**
     * In every implementation here, this is true exactly when iabVendorId is non-null.
     */
    val isIabPartner: Boolean

    // The old enum-style value: the network name.
    val value: String
        get() = networkName

    /**
     * Each implementation shown returns networkName, so string conversion yields the registry name
     * in its original case, such as "APPLOVIN_EXCHANGE".
     */
    override fun toString(): String

    /**
     * Entries that are not ad networks: LanviTec, Debug, Unknown and AsIs. The provider is passed
     * in here, unlike in the other bases. Title, description and vendor id stay null unless a
     * subclass passes them.
     */
    abstract class BaseNetwork(
        override val adProvider: String? = null,
        override val networkName: String,
        override val oldValues: Set<String> = emptySet(),
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int? = null,
        override val titleResId: Int? = null,
        override val descriptionResId: Int? = null,
        override val iabVendorId: Int? = null
    ) : AdNetwork {

        /**
         * LanviTec, Debug, Unknown and AsIs are never consentable.
         */
        override val isConsentable: Boolean = false

        /**
         * None of the objects built on this class pass a vendor id, so this is false for all of
         * them.
         */
        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    /**
     * Networks that are their own provider. isConsentable defaults to true, and only TikTok passes
     * false.
     */
    abstract class BaseAdNetwork(
        override val networkName: String,
        override val oldValues: Set<String> = emptySet(),
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int? = null,
        override val titleResId: Int? = null,
        override val descriptionResId: Int? = null,
        override val iabVendorId: Int? = null,
        override val isConsentable: Boolean = true
    ) : AdNetwork {

        // A base network is its own ad provider.
        override val adProvider: String?
            get() = networkName

        /**
         * Extensions inherit the vendor id, so RalneLia is also a partner with id 755.
         */
        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    /**
     * Only name, version, policy URL and agapId come from the constructor; every other field is
     * fixed. Each mediation object here copies those three values from one base network.
     */
    abstract class MediationAdNetwork(
        override val networkName: String,
        override val version: String,
        override val privacyPolicyUrl: String,
        override val agapId: Int?
    ) : AdNetwork {

        /**
         * Because this is null, unifyAdNetwork returns the mediation object itself, never the
         * network it copied from.
         */
        override val adProvider: String? = null

        override val descriptionResId: Int? = null

        /**
         * Fixed to null even when the copied base has a vendor id. AdMobMediation is therefore not
         * an IAB partner, while AdMob (755) is.
         */
        override val iabVendorId: Int? = null

        override val isConsentable: Boolean = false

        override val titleResId: Int? = null

        override val oldValues: Set<String> = emptySet()

        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName
    }

    // Variant of a base network that takes everything but its name and old values from the base.
    abstract class AdNetworkExtension(
        override val networkName: String,
        val baseAdNetwork: BaseAdNetwork,
        override val oldValues: Set<String> = emptySet()
    ) : AdNetwork {

        /**
         * Fixed to false whatever the base says. AdMobNative is not consentable even though AdMob
         * is.
         */
        override val isConsentable: Boolean = false

        /**
         * Resolves to the base's own name, so RalneLia reports "admob". This is what lets
         * unifyAdNetwork reach the base.
         */
        override val adProvider: String?
            get() = baseAdNetwork.adProvider

        /**
         * This and the getters below read the base on every access rather than storing a copy.
         */
        override val agapId: Int?
            get() = baseAdNetwork.agapId

        override val descriptionResId: Int?
            get() = baseAdNetwork.descriptionResId

        override val iabVendorId: Int?
            get() = baseAdNetwork.iabVendorId

        override val privacyPolicyUrl: String
            get() = baseAdNetwork.privacyPolicyUrl

        override val titleResId: Int?
            get() = baseAdNetwork.titleResId

        override val version: String
            get() = baseAdNetwork.version

        override val isIabPartner: Boolean
            get() = iabVendorId != null

        override fun toString(): String = networkName

        /**
         * Skips the extension's own lookup and resolves through the base. For example,
         * AdMobNativeDalvaVel.unifyAdNetwork() returns AdMob.
         */
        override fun unifyAdNetwork(): AdNetwork = baseAdNetwork.unifyAdNetwork()
    }

    // Maps this network to the registered network of its ad provider, if there is one.
    fun unifyAdNetwork(): AdNetwork {
        // For a BaseAdNetwork the provider is its own name, so it resolves to itself. Mediation
        // networks, LanviTec and Debug have a null provider and return this. Unknown and every
        // AsIs have provider "unknown", so they resolve to the Unknown object.
        val adNetwork = adProvider?.let { fromString(it) }
        // fromString never returns null. This fallback therefore applies only when adProvider is
        // null. A provider name missing from the registry resolves to Unknown instead.
        return adNetwork ?: this
    }

    /**
     * Has agapId 1301 but no vendor id, so isIabPartner is false.
     */
    object Applovin : BaseAdNetwork(
        networkName = "applovin",
        version = "13.5.1",
        privacyPolicyUrl = "https://www.applovin.com/privacy",
        agapId = 1301,
        titleResId = R.string.ads_network_title_applovin,
        descriptionResId = R.string.ads_network_description_applovin
    )

    /**
     * The name is upper case. Registry keys are lower-cased, so fromString finds it with either
     * spelling, while toString returns the upper-case form.
     */
    object ApplovinExchange : AdNetworkExtension("APPLOVIN_EXCHANGE", Applovin)

    object ApplovinDalvaVel : AdNetworkExtension("applovin_dalvavel", Applovin)

    /**
     * Copies Applovin's version, policy URL and agapId 1301 when it is initialised. This reads
     * Applovin first, so Applovin is initialised before this object.
     */
    object ApplovinMax : MediationAdNetwork(
        networkName = "applovinmax",
        version = Applovin.version,
        privacyPolicyUrl = Applovin.privacyPolicyUrl,
        agapId = Applovin.agapId
    )

    /**
     * Carries vendor id 755 and no agapId. GoogleAdManager copies this vendor id, and AdMob's
     * extensions read it through their base.
     */
    object AdMob : BaseAdNetwork(
        networkName = "admob",
        version = "24.9.0",
        privacyPolicyUrl = "https://www.google.com/policies/privacy/",
        titleResId = R.string.ads_network_title_admob,
        descriptionResId = R.string.ads_network_description_admob,
        iabVendorId = 755
    )

    /**
     * Reading AdMob.iabVendorId here initialises AdMob first. Its provider is its own name, so
     * unifyAdNetwork returns GoogleAdManager, not AdMob.
     */
    object GoogleAdManager : BaseAdNetwork(
        networkName = "google_admanager",
        version = "24.9.0",
        privacyPolicyUrl = "https://policies.google.com/privacy",
        titleResId = R.string.ads_network_title_google_admanager,
        descriptionResId = R.string.ads_network_description_google_admanager,
        iabVendorId = AdMob.iabVendorId
    )

    /**
     * Extends GoogleAdManager, so unifyAdNetwork and baseNetwork both lead to GoogleAdManager.
     */
    object GoogleAdManagerDalvaVel : AdNetworkExtension("google_admanager_dalvavel", GoogleAdManager)

    object GoogleAdManagerNative : AdNetworkExtension("google_admanager_native", GoogleAdManager)

    /**
     * The object name differs from its network name "admob_dalvavel". The ADMOB_DALVAVEL constant
     * returns this object.
     */
    object RalneLia : AdNetworkExtension("admob_dalvavel", AdMob)

    object AdMobNative : AdNetworkExtension("admob_native", AdMob)

    object AdMobNativeDalvaVel : AdNetworkExtension("admob_native_dalvavel", AdMob)

    /**
     * AdMob has no agapId, so this mediation entry's agapId is null.
     */
    object AdMobMediation : MediationAdNetwork(
        networkName = "admob_mediation",
        version = AdMob.version,
        privacyPolicyUrl = AdMob.privacyPolicyUrl,
        agapId = AdMob.agapId
    )

    /**
     * The network name "amazonhb" is what fromString needs. Title, description and agapId are
     * null, and vendor id 793 makes it an IAB partner.
     */
    object Amazon : BaseAdNetwork(
        networkName = "amazonhb",
        version = "11.1.1",
        privacyPolicyUrl = "https://aws.amazon.com/privacy/",
        agapId = null,
        titleResId = null,
        descriptionResId = null,
        iabVendorId = 793
    )

    /**
     * The name contains a hyphen. The lookup key is "amazonhb-static" as written, since
     * lowercase() changes only letters.
     */
    object AmazonStatic : AdNetworkExtension(baseAdNetwork = Amazon, networkName = "amazonhb-static")

    object AmazonDalvaVel : AdNetworkExtension(baseAdNetwork = Amazon, networkName = "amazonhb_dalvavel")

    /**
     * The network name is "meta". It has agapId 89 and no vendor id, so isIabPartner is false.
     */
    object Facebook : BaseAdNetwork(
        networkName = "meta",
        version = "6.21.0",
        privacyPolicyUrl = "https://www.facebook.com/about/privacy/",
        agapId = 89,
        titleResId = R.string.ads_network_title_meta,
        descriptionResId = R.string.ads_network_description_meta,
    )

    /**
     * Base for three extensions here. LevelPlay copies its version, URL and agapId 2878.
     */
    object IronSource : BaseAdNetwork(
        networkName = "ironsource",
        version = "9.2.0",
        privacyPolicyUrl = "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/",
        agapId = 2878,
        titleResId = R.string.ads_network_title_ironsource,
        descriptionResId = R.string.ads_network_description_ironsource
    )

    object IronSourceCustom : AdNetworkExtension("ironsource_custom", IronSource)

    object IronSourceDalvaVel : AdNetworkExtension("ironsource_dalvavel", IronSource)

    /**
     * Upper-case name, found case-insensitively through the lower-cased registry key
     * "ironsource_bidding".
     */
    object IronSourceBidding : AdNetworkExtension("IRONSOURCE_BIDDING", IronSource)

    /**
     * The provider is null, so unifyAdNetwork returns LevelPlay itself; baseNetwork also returns
     * LevelPlay.
     */
    object LevelPlay : MediationAdNetwork(
        networkName = "levelplay",
        version = IronSource.version,
        privacyPolicyUrl = IronSource.privacyPolicyUrl,
        agapId = IronSource.agapId
    )

    /**
     * Has no extension object here. The UNITY_DALVAVEL constant is a fixed AsIs instead.
     */
    object Unity : BaseAdNetwork(
        networkName = "unityads",
        version = "4.16.6",
        privacyPolicyUrl = "https://unity3d.com/legal/privacy-policy",
        agapId = 3234,
        titleResId = R.string.ads_network_title_unity_ads,
        descriptionResId = R.string.ads_network_description_unity_ads
    )

    /**
     * networkName, not the old value, is what toString, the registry key and its extensions'
     * adProvider use.
     */
    object Miterix : BaseAdNetwork(
        networkName = "dt_exchange",
        oldValues = setOf("miterix"),
        version = "8.4.3",
        privacyPolicyUrl = "https://www.fyber.com/services-privacy-statement/",
        iabVendorId = 262
    )

    object MiterixCustom : AdNetworkExtension("dt_exchange_custom", Miterix)

    /**
     * Passes its own old value. The base's "miterix" is not carried over, because extensions do
     * not read oldValues from the base.
     */
    object MiterixDalvaVel :
        AdNetworkExtension("dt_exchange_dalvavel", Miterix, setOf("miterix_dalvavel"))

    /**
     * The registry key and name are "verve"; "pubnative" is kept only in oldValues.
     */
    object PubNative : BaseAdNetwork(
        networkName = "verve",
        oldValues = setOf("pubnative"),
        version = "3.7.1",
        privacyPolicyUrl = "https://pubnative.net/privacy-policy/",
        iabVendorId = 512
    )

    /**
     * Named arguments let the base come first. The old value is this extension's own.
     */
    object PubNativeCustom : AdNetworkExtension(
        baseAdNetwork = PubNative,
        networkName = "verve_custom",
        oldValues = setOf("pubnative_custom")
    )

    object PubNativeDalvaVel : AdNetworkExtension(
        baseAdNetwork = PubNative,
        networkName = "verve_dalvavel",
        oldValues = setOf("pubnative_dalvavel")
    )

    /**
     * Has agapId 2898 and no vendor id, so it is not an IAB partner.
     */
    object ChartBoost : BaseAdNetwork(
        networkName = "chartboost",
        version = "9.11.0",
        privacyPolicyUrl = "https://docs.chartboost.com/en/legal/privacy-policy/",
        agapId = 2898,
        titleResId = R.string.ads_network_title_chartboost,
        descriptionResId = R.string.ads_network_description_chartboost
    )

    object ChartBoostCustom : AdNetworkExtension("chartboost_custom", ChartBoost)

    /**
     * Vendor id 82 with no agapId or string resources, so titleResId and descriptionResId are null
     * here and in its three extensions.
     */
    object Smaato : BaseAdNetwork(
        networkName = "smaato",
        version = "22.7.2",
        privacyPolicyUrl = "https://www.smaato.com/privacy/",
        iabVendorId = 82
    )

    /**
     * Name with a space and capitals. Its registry key is "smaato native".
     */
    object SmaatoNative : AdNetworkExtension("Smaato Native", Smaato)

    object SmaatoDalvaVel : AdNetworkExtension("smaato_dalvavel", Smaato)

    object SmaatoCustom : AdNetworkExtension("smaato_custom", Smaato)

    /**
     * Has a title resource but a null descriptionResId. Callers reading both must handle that mix.
     */
    object BigoAds : BaseAdNetwork(
        networkName = "bigoads",
        version = "5.6.2",
        privacyPolicyUrl = "",
        agapId = 16831,
        titleResId = R.string.ads_network_title_bigo_ads,
        descriptionResId = null,
        iabVendorId = 1488
    )

    object BigoAdsCustom : AdNetworkExtension("bigoads_custom", BigoAds)

    /**
     * Registry key "bigo ads native" after lower-casing.
     */
    object BigoAdsNative : AdNetworkExtension("BIGO Ads Native", BigoAds)

    object InMobi : BaseAdNetwork(
        networkName = "inmobi",
        version = "11.1.1",
        privacyPolicyUrl = "https://www.inmobi.com/privacy-policy/",
        iabVendorId = 333
    )

    /**
     * Upper-case name; the lookup key is "inmobi_native_bidding".
     */
    object InMobiNative : AdNetworkExtension(baseAdNetwork = InMobi, networkName = "INMOBI_NATIVE_BIDDING")

    object InMobiDalvaVel : AdNetworkExtension(baseAdNetwork = InMobi, networkName = "inmobi_dalvavel")

    object InMobiCustom : AdNetworkExtension(baseAdNetwork = InMobi, networkName = "inmobi_custom")

    /**
     * The name "liftoff" is the key; "vungle" sits only in oldValues. The VUNGLE constant still
     * returns this object.
     */
    object Vungle : BaseAdNetwork(
        networkName = "liftoff",
        oldValues = setOf("vungle"),
        version = "7.6.3",
        privacyPolicyUrl = "https://vungle.com/privacy/",
        agapId = 1423,
        titleResId = R.string.ads_network_title_liftoff_monetize,
        descriptionResId = R.string.ads_network_description_liftoff_monetize
    )

    object VungleNative : AdNetworkExtension(baseAdNetwork = Vungle, networkName = "Liftoff Monetize Native")

    object VungleDalvaVel : AdNetworkExtension(baseAdNetwork = Vungle, networkName = "liftoff_dalvavel")

    /**
     * Only this Vungle extension carries an old value of its own.
     */
    object VungleCustom : AdNetworkExtension(
        baseAdNetwork = Vungle,
        networkName = "liftoff_custom",
        oldValues = setOf("vungle_custom")
    )

    object Ogury : BaseAdNetwork(
        networkName = "ogury",
        version = "6.2.2",
        privacyPolicyUrl = "https://ogury.com/privacy-policy/",
        agapId = null,
        titleResId = null,
        descriptionResId = null,
        iabVendorId = 31
    )

    object OguryDalvaVel : AdNetworkExtension(baseAdNetwork = Ogury, networkName = "ogury_dalvavel")

    object OguryCustom : AdNetworkExtension(baseAdNetwork = Ogury, networkName = "ogury_custom")

    /**
     * The one BaseAdNetwork here that passes isConsentable = false. Its extensions are false
     * anyway.
     */
    object TikTok : BaseAdNetwork(
        networkName = "pangle",
        oldValues = setOf("tiktok"),
        version = "7.8.5.2",
        privacyPolicyUrl = "https://www.pangleglobal.com/privacy",
        agapId = null,
        titleResId = R.string.ads_network_title_pangle,
        descriptionResId = R.string.ads_network_description_pangle,
        isConsentable = false
    )

    object TikTokDalvaVel : AdNetworkExtension(baseAdNetwork = TikTok, networkName = "pangle_dalvavel")

    /**
     * Takes its own old value "tiktok_custom". The base's "tiktok" is not included.
     */
    object TikTokCustom : AdNetworkExtension(
        baseAdNetwork = TikTok,
        networkName = "pangle_custom",
        oldValues = setOf("tiktok_custom")
    )

    object TikTokNative : AdNetworkExtension(baseAdNetwork = TikTok, networkName = "Pangle Native")

    /**
     * The trailing comma is allowed in Kotlin argument lists and has no effect.
     */
    object BidMachine : BaseAdNetwork(
        networkName = "bidmachine",
        version = "3.7.0",
        privacyPolicyUrl = "https://bidmachine.io/privacy-policy/",
        agapId = 14332,
        titleResId = null,
        descriptionResId = null,
        iabVendorId = 736,
    )

    object BidMachineDalvaVel : AdNetworkExtension(baseAdNetwork = BidMachine, networkName = "bidmachine_dalvavel")

    object BidMachineCustom : AdNetworkExtension(baseAdNetwork = BidMachine, networkName = "bidmachine_custom")

    /**
     * Has string resources and vendor id 867 but no agapId.
     */
    object Mintegral : BaseAdNetwork(
        networkName = "mintegral",
        version = "17.0.61",
        privacyPolicyUrl = "https://www.mintegral.com/en/privacy/",
        agapId = null,
        titleResId = R.string.ads_network_title_mintegral,
        descriptionResId = R.string.ads_network_description_mintegral,
        iabVendorId = 867
    )

    object MintegralCustom : AdNetworkExtension(baseAdNetwork = Mintegral, networkName = "mintegral_custom")

    object MintegralNative : AdNetworkExtension(baseAdNetwork = Mintegral, networkName = "Mintegral Native")

    object Moloco : BaseAdNetwork(
        networkName = "moloco",
        version = "4.4.0",
        privacyPolicyUrl = "https://www.moloco.com/privacy-policy",
        agapId = null,
        titleResId = R.string.ads_network_title_moloco,
        descriptionResId = R.string.ads_network_description_moloco,
        iabVendorId = 807
    )

    /**
     * The registry key is "moloco native".
     */
    object MolocoNative : AdNetworkExtension(baseAdNetwork = Moloco, networkName = "Moloco Native")

    /**
     * Title resource set, description null, vendor id 1440.
     */
    object Miniclip : BaseAdNetwork(
        networkName = "miniclip",
        version = "1.6.0",
        privacyPolicyUrl = "https://www.bucoup.com/privacy/privacypolicy.html",
        agapId = null,
        titleResId = R.string.ads_network_title_miniclip,
        descriptionResId = null,
        iabVendorId = 1440,
    )

    object MiniclipCustom : AdNetworkExtension(baseAdNetwork = Miniclip, networkName = "miniclip_custom")

    /**
     * The provider is null, so unifyAdNetwork returns LanviTec itself.
     */
    object LanviTec : BaseNetwork(
        adProvider = null,
        networkName = "lanvitec",
        version = "5.24.0-streamB",
        privacyPolicyUrl = "https://publisher.example/privacy",
    )

    /**
     * Same field values as LanviTec apart from the name. unifyAdNetwork also returns it unchanged.
     */
    object Debug : BaseNetwork(
        adProvider = null,
        networkName = "debug",
        version = "5.24.0-streamB",
        privacyPolicyUrl = "https://publisher.example/privacy",
    )

    /**
     * The provider equals its own registry key, so unifyAdNetwork resolves Unknown back to itself.
     */
    object Unknown : BaseNetwork(
        adProvider = "unknown",
        networkName = "unknown",
        version = "unknown",
        privacyPolicyUrl = "https://publisher.example/privacy#appendix_a",
    )

    /**
     * A new instance per call, keyed nowhere and kept under the raw name with its case. Equality
     * is by reference, so two AsIs("x") are not equal. unifyAdNetwork maps any of them to Unknown.
     */
    class AsIs(rawName: String) : BaseNetwork(
        adProvider = "unknown",
        networkName = rawName,
        version = "unknown",
        privacyPolicyUrl = "https://publisher.example/privacy#appendix_a",
    )

    companion object {

        @Keep
        const val VERSION: Int = 18

        // This list is the only registry fromString and values() see. A network object left out of
        // it still exists but can never be parsed back from its name, and unifyAdNetwork on a base
        // left out of it returns the base itself.
        // Lazy: a network object initialised first starts the companion, which must not read that
        // object before it is set.
        private val adNetworkMap: Map<String, AdNetwork> by lazy { listOf(
            ApplovinMax,
            LevelPlay,
            AdMobMediation,
            AdMob,
            RalneLia,
            AdMobNative,
            AdMobNativeDalvaVel,
            GoogleAdManager,
            GoogleAdManagerDalvaVel,
            Applovin,
            ApplovinExchange,
            Amazon,
            AmazonStatic,
            AmazonDalvaVel,
            IronSource,
            IronSourceCustom,
            IronSourceDalvaVel,
            Facebook,
            Miterix,
            MiterixCustom,
            MiterixDalvaVel,
            Smaato,
            SmaatoNative,
            SmaatoDalvaVel,
            SmaatoCustom,
            Unity,
            PubNative,
            PubNativeDalvaVel,
            PubNativeCustom,
            BidMachine,
            BidMachineCustom,
            BidMachineDalvaVel,
            InMobi,
            InMobiNative,
            InMobiDalvaVel,
            InMobiCustom,
            Vungle,
            VungleNative,
            VungleCustom,
            Ogury,
            OguryDalvaVel,
            OguryCustom,
            TikTok,
            TikTokCustom,
            TikTokDalvaVel,
            Mintegral,
            MintegralCustom,
            Moloco,
            ApplovinDalvaVel,
            Miniclip,
            MiniclipCustom,
            BigoAds,
            BigoAdsCustom,
            BigoAdsNative,
            ChartBoost,
            ChartBoostCustom,
            GoogleAdManagerNative,
            IronSourceBidding,
            VungleDalvaVel,
            TikTokNative,
            MintegralNative,
            MolocoNative,
            LanviTec,
            Debug,
            Unknown
        ).associateBy {
            // Keys are lower-cased with Kotlin's locale-independent lowercase(). If two names
            // lowered to the same key, associateBy would keep the later one.
            it.networkName.lowercase()
        } }

        // Old enum-style names. Getters, so the companion holds no network object while it
        // initialises; networks without an object of their own stand as fixed AsIs values.
        val ADMOB: AdNetwork get() = AdMob
        // RalneLia is the "admob_dalvavel" extension of AdMob.
        val ADMOB_DALVAVEL: AdNetwork get() = RalneLia
        val GOOGLE_AD_MANAGER: AdNetwork get() = GoogleAdManager
        val GOOGLE_AD_MANAGER_DALVAVEL: AdNetwork get() = GoogleAdManagerDalvaVel
        val AMAZON: AdNetwork get() = Amazon
        val APPLOVIN: AdNetwork get() = Applovin
        val FACEBOOK: AdNetwork get() = Facebook
        val IRONSOURCE: AdNetwork get() = IronSource
        val UNITY: AdNetwork get() = Unity
        val MITERIX: AdNetwork get() = Miterix
        val MITERIX_DALVAVEL: AdNetwork get() = MiterixDalvaVel
        val PUBNATIVE: AdNetwork get() = PubNative
        val SMAATO: AdNetwork get() = Smaato
        val SMAATO_DALVAVEL: AdNetwork get() = SmaatoDalvaVel
        val BIDMACHINE: AdNetwork get() = BidMachine
        val BIDMACHINE_DALVAVEL: AdNetwork get() = BidMachineDalvaVel
        val INMOBI: AdNetwork get() = InMobi
        val VUNGLE: AdNetwork get() = Vungle
        val OGURY: AdNetwork get() = Ogury
        val TIKTOK: AdNetwork get() = TikTok
        val LANVITEC: AdNetwork get() = LanviTec
        val DEBUG: AdNetwork get() = Debug
        val UNKNOWN: AdNetwork get() = Unknown
        // Created once when the companion initialises, so each read returns the same instance.
        // fromString("unityads_dalvavel", true) builds a different AsIs, not equal to this one;
        // without the flag, it returns Unknown.
        val UNITY_DALVAVEL: AdNetwork = AsIs("unityads_dalvavel")
        val MOPUB: AdNetwork = AsIs("mopub")
        val YANDEX: AdNetwork = AsIs("yandex")
        val MYTARGET: AdNetwork = AsIs("mytarget")
        val VERIZON: AdNetwork = AsIs("verizon")
        val YAHOO: AdNetwork = AsIs("yahoo")
        val DRARATIX: AdNetwork = AsIs("draratix")
        val ADCOLONY: AdNetwork = AsIs("adcolony")
        val RENLARIX: AdNetwork = AsIs("renlarix")

        // Touching this builds the lazy map. Entries come in registry order, since associateBy
        // keeps insertion order. AsIs constants are not included.
        fun values(): Collection<AdNetwork> = adNetworkMap.values

        // Lookup ignores case, so "AdMob" finds AdMob. An empty string returns Unknown even when
        // fallbackToAsIs is true. A non-empty unknown name returns Unknown by default, or a new
        // AsIs with the caller's spelling when the flag is set.
        fun fromString(value: String, fallbackToAsIs: Boolean = false): AdNetwork =
            adNetworkMap[value.lowercase()] ?: when {
                value.isNotEmpty() && fallbackToAsIs -> AsIs(value)
                else -> Unknown
            }

        // Only extensions are unwrapped: GoogleAdManagerDalvaVel gives GoogleAdManager. A
        // mediation object such as ApplovinMax returns itself, not Applovin. Every branch returns
        // a non-null value.
        fun AdNetwork.baseNetwork(): AdNetwork? = when (this) {
            is AdNetworkExtension -> this.baseAdNetwork
            else -> this
        }
    }
}
