package com.lanletia.barcode.scanner.bean

import android.os.Parcel
import android.os.Parcelable

data class FileBean(
    val fileId: Int = 0,
    var createTime: String? = "",
    var fileName: String? = "",
    var isTop: Int = 0,
    var scanmode: Int = 0,
    var scanType: Int = 0,
    var topTime: String? = "",
    var codeFormats: String? = "",
    var isSelected: Int = 0,
    var codeLength: Int = 0,
    var codePrefix: String? = "",
    var isDeleted: Int = 0,
    var deletedAt: Long = 0L
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fileId)
        parcel.writeString(createTime)
        parcel.writeString(fileName)
        parcel.writeInt(isTop)
        parcel.writeInt(scanmode)
        parcel.writeInt(scanType)
        parcel.writeString(topTime)
        parcel.writeString(codeFormats)
        parcel.writeInt(isSelected)
        parcel.writeInt(codeLength)
        parcel.writeString(codePrefix)
        parcel.writeInt(isDeleted)
        parcel.writeLong(deletedAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileBean> {
        override fun createFromParcel(parcel: Parcel): FileBean = FileBean(parcel)

        override fun newArray(size: Int): Array<FileBean?> = arrayOfNulls(size)
    }
}
