package velvitro.reader.domain.account

/**
 * One entry of the account menu: the menu option id, its title string and icon resources.
 */
data class ProfileOption(
    val id: Int,
    val title: Int,
    val icon: Int,
    val style: OptionStyle
)
