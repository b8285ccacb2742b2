/*
 * Carries one scan record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every constructor field in declared order, and the Parcel constructor reads
 * them back in that same order, so the two lists must change together. Parcel stores no field
 * names, so a mismatch silently shifts every later value.
 */
package com.lanletia.barcode.scanner.bean

import android.os.Parcel
import android.os.Parcelable

data class ScanResultBean(
    val id: Int = 0,
    var count: Int=0,
    var createTime: String? = "",
    val fileId: Int = 0,
    var note1: String? = "",
    var note2: String? = "",
    var note3: String? = "",
    val scanType: Int = 0,
    val txtValue: String? = "",
    val type: String? = "",
    var imgPath: String? = "",
    var fileName: String? = "",
    var isDeleted: Int = 0,
    var deletedAt: Long = 0L
) : Parcelable {

    /**
     * Read order must match writeToParcel exactly: Int, Int, String, Int, three Strings, Int, four
     * Strings, Int, then Long.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(count)
        parcel.writeString(createTime)
        parcel.writeInt(fileId)
        parcel.writeString(note1)
        parcel.writeString(note2)
        parcel.writeString(note3)
        parcel.writeInt(scanType)
        parcel.writeString(txtValue)
        parcel.writeString(type)
        parcel.writeString(imgPath)
        parcel.writeString(fileName)
        parcel.writeInt(isDeleted)
        parcel.writeLong(deletedAt)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's Parcelable lookup finds the static CREATOR field it
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ScanResultBean> {
        override fun createFromParcel(parcel: Parcel): ScanResultBean = ScanResultBean(parcel)

        override fun newArray(size: Int): Array<ScanResultBean?> = arrayOfNulls(size)
    }
}
