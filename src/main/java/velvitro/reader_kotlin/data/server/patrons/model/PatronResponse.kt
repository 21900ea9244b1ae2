package velvitro.reader_kotlin.data.server.patrons.model

import com.google.gson.annotations.SerializedName

/**
 * The patron profile as GET /opac/api/v2/patrons/{patronId} returns it.
 */
data class PatronResponse(
    @SerializedName("id") var id: String? = null,
    @SerializedName("libraryId") var libraryId: String? = null,
    @SerializedName("lastNameOwner") var lastNameOwner: String? = null,
    @SerializedName("firstNameOwner") var firstNameOwner: String? = null,
    @SerializedName("expirationDate") var expirationDate: Long? = null,
    @SerializedName("profileImageId") var profileImageId: String? = null,
    @SerializedName("patronType") var patronType: String? = null,
    @SerializedName("numClaimedReturnedBooks") var numClaimedReturnedBooks: Int? = null,
    @SerializedName("passwordHint") var passwordHint: String? = null,
    @SerializedName("numCurrentFines") var numCurrentFines: Int? = null,
    @SerializedName("numCurrentLoans") var numCurrentLoans: Int? = null,
    @SerializedName("age") var age: Int? = null,
    @SerializedName("blocked") var blocked: Boolean? = null,
    @SerializedName("profileImageUrl") var profileImageUrl: String? = null,
    @SerializedName("cardExpiration") var cardExpiration: Long? = null,
    @SerializedName("usageAgreementId") var usageAgreementId: String? = null,
    @SerializedName("identityDocument") var identityDocument: String? = null,
    @SerializedName("canMobileCheckout") var canMobileCheckout: Boolean? = null,
    @SerializedName("hasMobileAccess") var hasMobileAccess: Boolean? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("stateName") var stateName: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("zipCode") var zipCode: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("eulaAgreedTo") var eulaAgreedTo: Boolean? = null,
    @SerializedName("eulaAgreedDate") var eulaAgreedDate: Long? = null,
    @SerializedName("address3") var address3: String? = null,
    @SerializedName("personalName") var personalName: String? = null,
    @SerializedName("address2") var address2: String? = null,
    @SerializedName("numReturnedBooks") var numReturnedBooks: Int? = null,
    @SerializedName("language") var language: String? = null,
    @SerializedName("checksum") var checksum: String? = null,
    @SerializedName("isNotificationEnabled") var isNotificationEnabled: Boolean? = null,
    @SerializedName("optInMarketing") var optInMarketing: Boolean? = null,
    @SerializedName("libraryBranchId") var libraryBranchId: String? = null,
    @SerializedName("deviceToken") var deviceToken: String? = null,
    @SerializedName("libraryName") var libraryName: String? = null,
    @SerializedName("autoAcceptHolds") var autoAcceptHolds: Boolean? = null,
    @SerializedName("showRecommendations") var showRecommendations: Boolean? = null
)
