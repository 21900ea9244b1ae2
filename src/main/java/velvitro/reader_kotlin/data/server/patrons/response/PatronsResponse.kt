/*
 * Carries the patron's profile and settings in both directions of the patron update call, with
 * Gson mapping each property to the JSON key in its annotation. Being a plain class, not a data
 * class, it has no generated equals, hashCode or copy, so two instances compare by identity.
 */
package velvitro.reader_kotlin.data.server.patrons.response

import com.google.gson.annotations.SerializedName

/**
 * The patron's personal data and settings, as POST /opac/api/v2/patrons/{patronId} takes and returns
 * them. The app also keeps the last one in preferences (picturesLoaded is local only).
 */
class PatronsResponse {
    /**
     * Every String here is nullable and defaults to null, so a key the JSON leaves out reads back
     * as null rather than empty.
     */
    @SerializedName("userId") var userId: String? = null
    @SerializedName("userName") var userName: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("firstName") var firstName: String? = null
    @SerializedName("surname") var surname: String? = null
    @SerializedName("email") var email: String? = null
    @SerializedName("phone") var phone: String? = null
    @SerializedName("fax") var fax: String? = null
    @SerializedName("address") var address: String? = null
    @SerializedName("addressType") var addressType: String? = null
    @SerializedName("contactName") var contactName: String? = null
    @SerializedName("postalCode") var postalCode: String? = null
    @SerializedName("town") var town: String? = null
    @SerializedName("province") var province: String? = null
    @SerializedName("country") var country: String? = null
    @SerializedName("countryOfOrigin") var countryOfOrigin: String? = null
    @SerializedName("gender") var gender: String? = null
    /**
     * birthDate is a String, not a timestamp like lastLogin, so any date parsing falls to the
     * caller.
     */
    @SerializedName("birthDate") var birthDate: String? = null
    @SerializedName("observations") var observations: String? = null
    @SerializedName("photo") var photo: String? = null
    @SerializedName("referenceLibrary") var referenceLibrary: String? = null
    @SerializedName("academicYear") var academicYear: String? = null
    @SerializedName("center") var center: String? = null
    @SerializedName("department") var department: String? = null
    @SerializedName("trainingCycle") var trainingCycle: String? = null
    @SerializedName("course") var course: String? = null
    @SerializedName("courseGroup") var courseGroup: String? = null
    @SerializedName("company") var company: String? = null
    @SerializedName("jobPosition") var jobPosition: String? = null
    @SerializedName("role") var role: String? = null
    @SerializedName("sessionId") var sessionId: String? = null
    @SerializedName("locale") var locale: String? = null
    @SerializedName("activatedVendorName") var activatedVendorName: String? = null
    @SerializedName("profileUser") var profileUser: String? = null
    /**
     * These flags are non-null and default to false, so a key missing from the JSON reads as false
     * and cannot be told apart from an explicit false.
     */
    @SerializedName("acceptsContact") var acceptsContact: Boolean = false
    @SerializedName("autoAcceptHolds") var autoAcceptHolds: Boolean = false
    @SerializedName("showRecommendations") var showRecommendations: Boolean = false
    @SerializedName("userInterests") var userInterests: Boolean = false
    /**
     * Not transient, so Gson writes it like the other fields whenever the object is serialized.
     */
    @SerializedName("picturesLoaded") var picturesLoaded: Boolean = false
    /**
     * The Kotlin name carries an is prefix while the JSON key stays passwordChanged; the
     * annotation links the two.
     */
    @SerializedName("passwordChanged") var isPasswordChanged: Boolean = false
    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("lastLogin") var lastLogin: Long = 0
    /**
     * Unlike the other flags this one is nullable, so null marks an absent key and can be told
     * apart from false.
     */
    @SerializedName("notificationsEnabled") var notificationsEnabled: Boolean? = null
}
