/*
 * Maps the applies settings onto tagged Rx shared preferences. Each getter call asks prefs for a
 * Preference under a fixed key with a default. The two enums are stored as their numeric value in
 * string form, and values that cannot be parsed fall back to the enum's default.
 */
package com.lorrafen.consent2.applies

import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal class AppliesSettingsImpl(
        private val prefs: TaggedRxSharedPreferences
) : AppliesSettings {

    override val region: Preference<Region>
        get() = prefs.getObject(
                KEY_REGION,
                Region.UNKNOWN,
                object : Preference.Converter<Region> {
                    // Region.EU is stored as "1", and reading "1" back gives EU. A string like
                    // "abc" makes toIntOrNull return null, which fromInt turns into UNKNOWN.
                    override fun serialize(value: Region): String = value.value.toString()
                    override fun deserialize(serialized: String): Region =
                            Region.fromInt(serialized.toIntOrNull())
                }
        )

    override val regionSource: Preference<RegionSource>
        get() = prefs.getObject(
                KEY_REGION_SOURCE,
                RegionSource.MANUAL,
                object : Preference.Converter<RegionSource> {
                    // An unparseable or unknown stored string falls back to MANUAL through
                    // RegionSource.fromInt.
                    override fun serialize(value: RegionSource): String = value.value.toString()
                    override fun deserialize(serialized: String): RegionSource =
                            RegionSource.fromInt(serialized.toIntOrNull())
                }
        )

    override val serverGdprVendorListVersion: Preference<Int>
        get() = prefs.getInteger(KEY_SERVER_GDPR_VENDOR_LIST_VERSION, GDPR_VENDOR_LIST_VERSION_UNKNOWN)

}
