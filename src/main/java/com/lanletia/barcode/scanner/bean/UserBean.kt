/*
 * Carries a user's profile and membership state through Android's Parcelable mechanism. Fields are
 * written and read in one fixed order, and isVIP is packed as a single byte, so both sides must
 * agree type by type.
 */
package com.lanletia.barcode.scanner.bean

import android.os.Parcel
import android.os.Parcelable

data class UserBean(
    val _id: String? = "",
    var nickName: String? = "",
    var phone: String? = "",
    var vipYear: String? = "0", // 会员年限
    var expireDate: String? = "", // 过期时间
    var isVIP: Boolean = false,
    var vipVersion: Int = 0,
    var maxBindDeviceCount: Int = 3,
    var isExpired: Int = 0
) : Parcelable {
    /**
     * Follows writeToParcel order; any nonzero byte reads back as isVIP true, and a null string
     * stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(nickName)
        parcel.writeString(phone)
        parcel.writeString(vipYear)
        parcel.writeString(expireDate)
        parcel.writeByte(if (isVIP) 1 else 0)
        parcel.writeInt(vipVersion)
        parcel.writeInt(maxBindDeviceCount)
        parcel.writeInt(isExpired)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean = UserBean(parcel)
        /**
         * Returns an array of nulls for Android to fill.
         */
        override fun newArray(size: Int): Array<UserBean?> = arrayOfNulls(size)
    }
}
