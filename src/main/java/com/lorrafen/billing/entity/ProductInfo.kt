/*
 * Wraps SkuDetails so product details can travel in a Parcel: the JSON string passed to the
 * SkuDetails constructor is kept, returned as the original JSON, and written as the parcel's only
 * content, from which CREATOR rebuilds the object.
 */
package com.lorrafen.billing.entity

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.SkuDetails
import org.json.JSONException

/**
 * Parcelable product details that keep their original JSON.
 */
class ProductInfo constructor(@JvmField val json: String) : SkuDetails(json), Parcelable {

    override fun getOriginalJson(): String {
        return json
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInfo?> = object : Parcelable.Creator<ProductInfo?> {
            // A missing string makes requireNotNull throw IllegalArgumentException, which is not
            // caught here; unparsable JSON yields null instead, which is why the creator and its
            // arrays use nullable types.
            override fun createFromParcel(source: Parcel): ProductInfo? {
                return try {
                    ProductInfo(requireNotNull(source.readString()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }

            override fun newArray(size: Int): Array<ProductInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
