/*
 * A labelled level that may hold SecondLevel children and criteria strings.
 */
package velvitro.reader.domain.config

data class FirstLevel(val label: String,
                           val nextLevel: List<SecondLevel>?, val criteria: List<String>?)
