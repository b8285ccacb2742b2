/*
 * Holds one device record as nullable strings, a current-device flag and an integer selection
 * value, and lets it pass between Android components through a Parcel. The secondary constructor
 * reads the fields back in exactly the order writeToParcel writes them, so the two must always
 * change together. CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.lanletia.barcode.scanner.bean

import android.os.Parcel
import android.os.Parcelable

data class DeviceBean(
    val _id: String? = "",
    var baseOS: String? = "",
    var bindTime: String? = "",
    var brand: String? = "",
    var device: String? = "",
    var deviceId: String? = "",
    var deviceModel: String? = "",
    var hardware: String? = "",
    var host: String? = "",
    var incremental: String? = "",
    var isPhysicalDevice: String? = "",
    var platform: String? = "",
    var product: String? = "",
    var systemVersion: String? = "",
    var userID: String? = "",
    var isCurrentDevice: Boolean = false,
    var isSelected: Int = 0
) : Parcelable {
    /**
     * Reads fifteen strings, then one byte, then one int, in the same sequence writeToParcel uses;
     * any mismatch would shift every later value into the wrong field. Strings read as null are
     * accepted by the nullable properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(baseOS)
        parcel.writeString(bindTime)
        parcel.writeString(brand)
        parcel.writeString(device)
        parcel.writeString(deviceId)
        parcel.writeString(deviceModel)
        parcel.writeString(hardware)
        parcel.writeString(host)
        parcel.writeString(incremental)
        parcel.writeString(isPhysicalDevice)
        parcel.writeString(platform)
        parcel.writeString(product)
        parcel.writeString(systemVersion)
        parcel.writeString(userID)
        // The flag goes out as a single byte, 1 for true and 0 for false, and the constructor maps
        // any nonzero byte back to true.
        parcel.writeByte(if (isCurrentDevice) 1 else 0)
        parcel.writeInt(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Kotlin exposes it as the static field the platform
     * looks up when unparcelling this type.
     */
    companion object CREATOR : Parcelable.Creator<DeviceBean?> {
        override fun createFromParcel(parcel: Parcel): DeviceBean? {
            return DeviceBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBean?> {
            return arrayOfNulls(size)
        }
    }
}
