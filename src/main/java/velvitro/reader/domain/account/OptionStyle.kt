package velvitro.reader.domain.account

/**
 * How an entry of the account menu is drawn: a text row or the app logo.
 */
enum class OptionStyle {
    Row,
    Logo
}
