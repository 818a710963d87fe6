/*
 * Describes a purpose, special purpose or feature of the vendor list and carries it through a
 * `Parcel`. `writeToParcel` and `CREATOR` must agree on field order, and booleans travel as 1 or
 * 0.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable

/**
 * A purpose, special purpose or feature of the vendor list. Parcelable, as the learn-more screen
 * takes it in its arguments.
 */
data class PurposeData(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: String,
    val consentable: Boolean,
    val rightToObject: Boolean
) : Parcelable {

    /**
     * Returns 0 because the data holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in `createFromParcel`.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(illustrations)
        dest.writeInt(if (consentable) 1 else 0)
        dest.writeInt(if (rightToObject) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PurposeData> {
            // Each string is asserted non-null, so a parcel holding a null string throws here.
            override fun createFromParcel(source: Parcel) = PurposeData(
                source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!,
                source.readInt() == 1, source.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<PurposeData>(size)
        }
    }
}
