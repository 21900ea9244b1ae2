/*
 * Pairs a message string with a link string.
 */
package velvitro.reader.domain.config

data class AppNoSignUpInfo(val messageString: String,
                           val linkString: String)
