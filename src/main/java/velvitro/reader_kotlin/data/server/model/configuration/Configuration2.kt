package velvitro.reader_kotlin.data.server.model.configuration

import com.google.gson.annotations.SerializedName
import velvitro.reader.domain.config.AppIntroPageConf
import velvitro.reader.domain.config.Banner
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.config.CustomerType

/**
 * The library configuration as GET /opac/api/v2/configuration returns it; kept in preferences as
 * it came and mapped to Configuration for the app.
 */
data class Configuration2(
    @SerializedName("accountType") var accountType: Int? = null,
    @SerializedName("libraryType") var libraryType: CustomerType? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("isLoanEnabled") var isLoanEnabled: Boolean = false,
    @SerializedName("isHoldEnabled") var isHoldEnabled: Boolean = false,
    @SerializedName("isReadEnabled") var isReadEnabled: Boolean = false,
    @SerializedName("isReturnEnabled") var isReturnEnabled: Boolean = false,
    @SerializedName("isBorrowable") var isBorrowable: Boolean = false,
    @SerializedName("isOnline") var isOnline: Boolean = false,
    @SerializedName("isDownloadEnabled") var isDownloadEnabled: Boolean = false,
    @SerializedName("downloadUrl") var downloadUrl: String? = null,
    @SerializedName("isFileEnabled") var isFileEnabled: Boolean = false,
    @SerializedName("fileInfo") var fileInfo: Configuration.FileInfo? = null,
    @SerializedName("deviceLimitMessage") var deviceLimitMessage: String = "",
    @SerializedName("restrictions") var restrictions: Configuration.Restrictions = Configuration.Restrictions(),
    @SerializedName("isVirtualCardEnabled") var isVirtualCardEnabled: Boolean = false,
    @SerializedName("isInvitationsEnabled") var isInvitationsEnabled: Boolean = false,
    @SerializedName("isDeleteAccountEnabled") var isDeleteAccountEnabled: Boolean = false,
    @SerializedName("deleteAccountUrl") var deleteAccountUrl: String? = null,
    @SerializedName("isLoansBannerEnabled") var isLoansBannerEnabled: Boolean = false,
    @SerializedName("banners") var banners: List<Banner>? = null,
    @SerializedName("bannerTime") var bannerTime: Int? = null,
    @SerializedName("appIntroPageConf") var appIntroPageConf: AppIntroPageConf? = null
)
