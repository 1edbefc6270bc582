package popup

import adunit.AdFormat
import android.os.Parcel
import android.os.Parcelable

/**
 * One popup page: where the popup sits, the creative's tx id (its impression key), the image to
 * show and the page a tap opens.
 */
class AdCreative(
    val position: AdFormat,
    val impressionKey: String,
    val imageUrl: String,
    val destinationUrl: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: position name, key, image
        // URL, destination URL.
        dest.writeString(position.name)
        dest.writeString(impressionKey)
        dest.writeString(imageUrl)
        dest.writeString(destinationUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdCreative> {
            // Every field is read back as non-null. A position name that is not in AdFormat makes
            // valueOf throw.
            override fun createFromParcel(source: Parcel): AdCreative = AdCreative(
                AdFormat.valueOf(source.readString()!!),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )

            override fun newArray(size: Int): Array<AdCreative?> = arrayOfNulls(size)
        }
    }
}
