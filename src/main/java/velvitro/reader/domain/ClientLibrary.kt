package velvitro.reader.domain

/**
 * The library (client) the app works for, stored as JSON in the preferences. Fields are plain
 * Java fields because the legacy Java code reads them directly.
 */
class ClientLibrary {
    @JvmField var clientId: String = ""
    @JvmField var name: String = ""
    @JvmField var url: String = ""
    @JvmField var logo_carnet: String = ""
    @JvmField var favicon: String = ""
    @JvmField var appsId: Array<String>? = null
    @JvmField var sso: Sso? = null

    class Sso {
        @JvmField var type: String = ""
    }
}
