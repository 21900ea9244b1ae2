/*
 * Configuration for one intro page. Header, description, imageUrl, hyperlink and its button text
 * may be null, while imageAltText and signedImageUrl cannot. secondsToShow is a Long, and id is
 * the only var.
 */
package velvitro.reader.domain.config

data class AppIntroPageConf(var id: Int,
                                 val hostId: Int,
                                 val header: String?,
                                 val description: String?,
                                 val imageUrl: String?,
                                 val imageAltText: String,
                                 val hyperlink: String?,
                                 val hyperlinkButtonText: String?,
                                 val secondsToShow: Long,
                                 val signedImageUrl: String,
                                 val isMalfunction: Boolean)
