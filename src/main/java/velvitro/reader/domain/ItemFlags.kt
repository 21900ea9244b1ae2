/*
 * Two Int flag values that ItemDetails carries in its flags field.
 */
package velvitro.reader.domain

data class ItemFlags(
    val showLibraries: Int,
    val video: Int
)
