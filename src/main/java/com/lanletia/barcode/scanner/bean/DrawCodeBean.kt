/*
 * Carries the settings for one drawn code, namely its text, type, format, colours, logo and image
 * path, and parcels them so they can move between Android components.
 */
package com.lanletia.barcode.scanner.bean

import android.os.Parcel
import android.os.Parcelable

data class DrawCodeBean(
    val id: Int = 0,
    var createTime: String? = "",
    var txtValue: String? = "",
    var type: Int = 0,
    var logo: String? = "",
    var format: String? = "",
    var isDisplayValue: Int = 0,// 是否显示文本
    var foreColor: String? = "",
    var bgColor: String? = "",
    var imgPath: String? = "",
    ) : Parcelable {
    /**
     * Must mirror writeToParcel step for step: an int, two strings, an int, two strings, an int,
     * then three strings; swapping the order of any two reads would misread the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(createTime)
        parcel.writeString(txtValue)
        parcel.writeInt(type)
        parcel.writeString(logo)
        parcel.writeString(format)
        parcel.writeInt(isDisplayValue)
        parcel.writeString(foreColor)
        parcel.writeString(bgColor)
        parcel.writeString(imgPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrawCodeBean?> {
        override fun createFromParcel(parcel: Parcel): DrawCodeBean? {
            return DrawCodeBean(parcel)
        }

        override fun newArray(size: Int): Array<DrawCodeBean?> {
            // Returns an array of the requested size filled with nulls, which the caller then
            // populates.
            return arrayOfNulls(size)
        }
    }
}
