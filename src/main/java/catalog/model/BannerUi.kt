/*
 * Parcelable model for one banner: its record id, image, text, link and BannerType; @Parcelize
 * generates the parcel code.
 */
package catalog.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerUi(
    val recordId: String,
    val imageUrl: String,
    val title: String,
    val description: String,
    val link: String,
    val typeBanner: BannerType,
) : Parcelable
