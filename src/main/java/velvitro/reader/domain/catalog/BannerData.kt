/*
 * Holds a list of untyped banner entries with an Int timeSlider value.
 */
package velvitro.reader.domain.catalog

data class BannerData(val list: List<Any>,
                           val timeSlider: Int)
