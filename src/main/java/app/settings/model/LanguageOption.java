/*
 * Mutable pair of a language's display name and its code, filled in by setters after construction.
 */
package app.settings.model;

public class LanguageOption {
    String name;
    String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
