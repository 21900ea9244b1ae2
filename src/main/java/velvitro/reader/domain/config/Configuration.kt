/*
 * A missing switch reads as off and a missing optional setting as null. Restrictions and
 * deviceLimitMessage are different: they default to a Restrictions whose isAllowed is false and to
 * an empty string. For example, Configuration(url = "x") has isLoanEnabled false, banners null and
 * restrictions.isAllowed false.
 */
package velvitro.reader.domain.config

/**
 * The library configuration the app reads its switches from. Every field has a default, so a
 * partial configuration still builds.
 */
data class Configuration(
    val accountType: Int? = null,
    val libraryType: CustomerType? = null,
    val url: String? = null,
    val isLoanEnabled: Boolean = false,
    val isHoldEnabled: Boolean = false,
    val isReadEnabled: Boolean = false,
    val isReturnEnabled: Boolean = false,
    val isBorrowable: Boolean = false,
    val isOnline: Boolean = false,
    val isDownloadEnabled: Boolean = false,
    val downloadUrl: String? = null,
    val isFileEnabled: Boolean = false,
    val fileInfo: FileInfo? = null,
    val deviceLimitMessage: String = "",
    val restrictions: Restrictions = Restrictions(),
    val isVirtualCardEnabled: Boolean = false,
    val isInvitationsEnabled: Boolean = false,
    val isDeleteAccountEnabled: Boolean = false,
    val deleteAccountUrl: String? = null,
    val isLoansBannerEnabled: Boolean = false,
    val banners: List<Banner>? = null,
    val bannerTime: Int? = null,
    val appIntroPageConf: AppIntroPageConf? = null,
    val isBlocked: Boolean = false,
    val bookClubUrl: String? = null,
    val isAccessibilityActive: Boolean = false,
    val name: String? = null
) {
    /**
     * files stays null unless a list is given.
     */
    data class FileInfo(val files: List<String>? = null)

    /**
     * A default Restrictions disallows, since isAllowed defaults to false.
     */
    data class Restrictions(val isAllowed: Boolean = false)
}
