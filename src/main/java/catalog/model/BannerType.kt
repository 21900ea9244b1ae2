/*
 * Three kinds a banner can be tagged with in BannerUi.
 */
package catalog.model

enum class BannerType {
    INFO,
    LIST,
    EXTERNAL;
}
