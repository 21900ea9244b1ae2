/*
 * A labelled level whose criteria list may be null.
 */
package velvitro.reader.domain.config

data class SecondLevel(val label: String, val criteria: List<String>?)
