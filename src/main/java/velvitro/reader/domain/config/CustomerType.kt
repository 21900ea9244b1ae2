/*
 * Both fields are nullable and have defaults, so CustomerType() needs no arguments.
 */
package velvitro.reader.domain.config

data class CustomerType (val dbValue: String? = "", val menuOrder: List<String>? = null)
