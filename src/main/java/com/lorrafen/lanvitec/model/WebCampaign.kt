/*
 * Holds one web campaign, an HtmlCampaign whose campaignUrl is also its urlToCache, and makes it
 * Parcelable. Its parcel layout has the same fields in the same order as PlayableCampaign's,
 * writeToParcel and the private Parcel constructor must keep that order in step, and CREATOR uses
 * the constructor to rebuild instances.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

data class WebCampaign(
        override val start: Int,
        override val id: String,
        override val interval: Int,
        override val count: Int,
        override val appPackageName: String,
        override val clickUrl: String,
        override val impressionUrl: String,
        override val isRewarded: Boolean,
        override val campaignUrl: String,
        override val closeTimerSeconds: Long
) : HtmlCampaign, Parcelable {

    /**
     * A truncated or misordered parcel gives wrong values or fails a !! check on a string.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readLong())

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeInt(start)
        writeString(id)
        writeInt(interval)
        writeInt(count)
        writeString(appPackageName)
        writeString(clickUrl)
        writeString(impressionUrl)
        // Written as 1 or 0 and read back through readInt() != 0, so any non-zero Int reads as
        // true.
        writeInt(if (isRewarded) 1 else 0)
        writeString(campaignUrl)
        writeLong(closeTimerSeconds)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebCampaign> = WebCampaignCreator()
    }

    class WebCampaignCreator : Parcelable.Creator<WebCampaign> {
        override fun createFromParcel(parcel: Parcel): WebCampaign = WebCampaign(parcel)
        override fun newArray(arraySize: Int): Array<WebCampaign?> = arrayOfNulls(arraySize)
    }
}
