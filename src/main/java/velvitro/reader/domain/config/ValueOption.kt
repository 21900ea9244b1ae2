/*
 * Pairs an option id with its value string.
 */
package velvitro.reader.domain.config

data class ValueOption(val id: String, val value: String)
