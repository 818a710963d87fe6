/*
 * Holds one dialog campaign: the shared Campaign fields plus the title, message and button texts,
 * made Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order. Parcel data carries no field names, so the two lists must stay
 * in step.
 */
package com.lorrafen.lanvitec.model

import android.os.Parcel
import android.os.Parcelable

data class DialogCampaign(
        override val start: Int,
        override val id: String,
        override val interval: Int,
        override val count: Int,
        override val appPackageName: String,
        override val clickUrl: String,
        override val impressionUrl: String,
        override val isRewarded: Boolean,
        override val closeTimerSeconds: Long,
        val title: String,
        val message: String,
        val closeButtonText: String,
        val actionButtonText: String
) : Campaign, Parcelable {

    /**
     * Each string is asserted non-null with !!, so a parcel holding a null string, or fields in
     * another order, fails here.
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
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(start)
        writeString(id)
        writeInt(interval)
        writeInt(count)
        writeString(appPackageName)
        writeString(clickUrl)
        writeString(impressionUrl)
        // The flag travels as an Int, 1 for true and 0 otherwise, and comes back through readInt()
        // != 0.
        writeInt(if (isRewarded) 1 else 0)
        writeLong(closeTimerSeconds)
        writeString(title)
        writeString(message)
        writeString(closeButtonText)
        writeString(actionButtonText)
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogCampaign> = DialogCampaignCreator()
    }

    class DialogCampaignCreator : Parcelable.Creator<DialogCampaign> {

        override fun createFromParcel(parcel: Parcel) = DialogCampaign(parcel)
        override fun newArray(arraySize: Int): Array<DialogCampaign?> = arrayOfNulls(arraySize)
    }
}
