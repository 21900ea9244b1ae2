/*
 * Holds the configuration answer as it arrives: every field is private with getters, and
 * setLoginInfo is the one setter. MainNetworkService.loadConfiguration stores the whole object
 * through AppPreferences, and LoginActivity reads it back so that LoginStatusPresenter can shape
 * the login form. Some getters turn null into an empty value (device token, user field groups,
 * facet categories and values, option lists), while others, such as banners, allowed e-mails and
 * subcategories, pass null through. The nested classes mirror the answer's nested objects.
 */
package velvitro.reader.main.model.network.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import velvitro.reader.domain.config.Banner;

/**
 * The library's configuration for the app (GET /opac/api/v2/configuration): which features are on, login texts,
 * intro page, search facets and the user-data form. Missing flags are off.
 */
public class ConfigurationResponse {

    /**
     * An int, so a missing id reads 0, not null; a caller cannot tell it apart from a real 0.
     */
    private int libraryId;
    private String locale;
    /**
     * These flags are plain booleans, so the answer cannot express unknown: absent and false read
     * the same.
     */
    private boolean featureEnabled;
    private boolean bookClubEnabled;
    private String bookClubUrl;
    private boolean recommendationsEnabled;
    private boolean profilesEnabled;
    private boolean newOpacEnabled;
    private boolean tutorsEnabled;
    private boolean virtualCardEnabled;
    private boolean webLoginEnabled;
    private boolean userInterestsEnabled;
    private boolean shareAppEnabled;
    private boolean openDyslexicEnabled;
    private boolean chatEnabled;
    private boolean changePasswordRequired;
    private boolean registerEnabled;
    private boolean ssoEnabled;
    private boolean oauthEnabled;
    /**
     * LoginActivity's setLoginHint and setPasswordHint keep the layout hint for a null or empty
     * value. Its setHelp hides the help row when helpText is null or empty, and makes the row
     * clickable only when helpUrl is set too.
     */
    private String loginHint;
    private String passwordHint;
    private String helpText;
    private String helpUrl;
    /**
     * Stored as received; getDeviceToken is where null becomes an empty string.
     */
    private String deviceToken;
    private String postalCodeValidationUrl;
    /**
     * getAllowedEmails, like getBanners and getInterests, hands back this list itself or null,
     * with no copy made by this class.
     */
    private List<String> allowedEmails;
    private AppIntroPageConf appIntroPageConf;
    private UserInterestsConf userInterestsConf;
    private SetupConf setupConf;
    private FacetConfig facetConfig;
    private List<UserFieldGroup> userFieldGroups;
    /**
     * Typed Object, so its shape is left open; callers must check the runtime type before using
     * it.
     */
    private Object loginInfo;
    private List<Banner> banners;
    private boolean loansBannerEnabled;
    private boolean returnEnabled;
    /**
     * Boxed so that an absent time stays null rather than 0; unboxing it without a null check
     * throws NullPointerException.
     */
    private Integer bannerTime;
    private boolean invitationsEnabled;
    private boolean deleteAccountEnabled;
    private String deleteAccountUrl;

    public int getLibraryId() {
        return libraryId;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isBookClubEnabled() {
        return bookClubEnabled;
    }

    public String getBookClubUrl() {
        return bookClubUrl;
    }

    public boolean isRecommendationsEnabled() {
        return recommendationsEnabled;
    }

    public boolean isProfilesEnabled() {
        return profilesEnabled;
    }

    public boolean isNewOpacEnabled() {
        return newOpacEnabled;
    }

    public boolean isTutorsEnabled() {
        return tutorsEnabled;
    }

    public boolean isVirtualCardEnabled() {
        return virtualCardEnabled;
    }

    public boolean isWebLoginEnabled() {
        return webLoginEnabled;
    }

    public boolean isUserInterestsEnabled() {
        return userInterestsEnabled;
    }

    public boolean isShareAppEnabled() {
        return shareAppEnabled;
    }

    public boolean isOpenDyslexicEnabled() {
        return openDyslexicEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isChangePasswordRequired() {
        return changePasswordRequired;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public boolean isSsoEnabled() {
        return ssoEnabled;
    }

    public boolean isOauthEnabled() {
        return oauthEnabled;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    /**
     * Example: an answer with no deviceToken gives "", so callers can compare or send it without a
     * null check.
     */
    public String getDeviceToken() {
        return deviceToken == null ? "" : deviceToken;
    }

    public String getPostalCodeValidationUrl() {
        return postalCodeValidationUrl;
    }

    public List<String> getAllowedEmails() {
        return allowedEmails;
    }

    public AppIntroPageConf getAppIntroPageConf() {
        return appIntroPageConf;
    }

    public UserInterestsConf getUserInterestsConf() {
        return userInterestsConf;
    }

    public SetupConf getSetupConf() {
        return setupConf;
    }

    public FacetConfig getFacetConfig() {
        return facetConfig;
    }

    public Object getLoginInfo() {
        return loginInfo;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public boolean isReturnEnabled() {
        return returnEnabled;
    }

    public boolean isLoansBannerEnabled() {
        return loansBannerEnabled;
    }

    /** Seconds each banner stays before the carousel moves on. */
    public Integer getBannerTime() {
        return bannerTime;
    }

    public boolean isInvitationsEnabled() {
        return invitationsEnabled;
    }

    public boolean isDeleteAccountEnabled() {
        return deleteAccountEnabled;
    }

    /** Where the library deletes an account; the account menu offers deletion only when it is set. */
    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    public void setLoginInfo(Object loginInfo) {
        this.loginInfo = loginInfo;
    }

    public List<UserFieldGroup> getUserFieldGroups() {
        // When absent, each call returns a new empty ArrayList, so items added to it are lost and
        // never reach this response.
        return userFieldGroups == null ? new ArrayList<>() : userFieldGroups;
    }

    /** The intro page shown on first launch, or on every launch, or when it changes. */
    public static class AppIntroPageConf {
        private boolean enabled;
        private boolean showOnFirstLaunch;
        private boolean showAlways;
        private String url;
        private List<String> items;

        /**
         * True when any of the three flags is set: enabled false with showAlways true gives true;
         * only all three false gives false.
         */
        public boolean isEnabled() {
            return enabled || showOnFirstLaunch || showAlways;
        }

        public boolean isShowOnFirstLaunch() {
            return showOnFirstLaunch;
        }

        public boolean isShowAlways() {
            return showAlways;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Compares showOnFirstLaunch, showAlways, url and items but not enabled, so two pages that
         * differ only in enabled count as the same. A null other never matches. Objects.equals
         * lets both urls, or both item lists, be null and still match.
         */
        public boolean isSameAs(AppIntroPageConf other) {
            return other != null && showOnFirstLaunch == other.showOnFirstLaunch && showAlways == other.showAlways
                    && Objects.equals(url, other.url) && Objects.equals(items, other.items);
        }
    }

    /** The interests a patron may pick. */
    public static class UserInterestsConf {
        private List<String> interests;

        public List<String> getInterests() {
            return interests;
        }
    }

    /** The first-run setup pages. */
    public static class SetupConf {
        /**
         * An int, so a missing count reads 0.
         */
        private int pages;

        public int getPages() {
            return pages;
        }
    }

    /** The search facets: the indexed field, its label and its categories. */
    public static class FacetConfig {
        private String field;
        private String label;
        private List<FacetCategory> categories;

        public String getField() {
            return field;
        }

        public String getLabel() {
            return label;
        }

        public List<FacetCategory> getCategories() {
            // Null categories become a fresh empty list, as getValues does below, so a facet
            // config can be looped over without checks.
            return categories == null ? new ArrayList<>() : categories;
        }
    }

    public static class FacetCategory {
        private String name;
        private List<String> values;
        private List<FacetSubcategory> subcategories;

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values == null ? new ArrayList<>() : values;
        }

        public List<FacetSubcategory> getSubcategories() {
            // Unlike getValues, this returns null when the answer has no subcategories, so callers
            // must check it.
            return subcategories;
        }
    }

    public static class FacetSubcategory {
        private String name;
        private List<String> values;

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values == null ? new ArrayList<>() : values;
        }
    }

    /** A group of the patron-data form's fields. */
    public static class UserFieldGroup {
        private List<UserField> fields;

        public List<UserField> getFields() {
            return fields == null ? new ArrayList<>() : fields;
        }
    }

    public static class UserField {
        private int id;
        private String name;
        private boolean enabled;
        private boolean required;
        /**
         * Typed Object, so its runtime type must be checked before use.
         */
        private Object defaultValue;
        private List<OptionGroup> optionGroups;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isRequired() {
            return required;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public List<OptionGroup> getOptionGroups() {
            // May be null, while OptionGroup.getOptions below never is.
            return optionGroups;
        }

        public static class OptionGroup {
            /**
             * Boxed, so an option group or option without an id reads null.
             */
            private Integer id;
            private List<Option> options;

            public Integer getId() {
                return id;
            }

            public List<Option> getOptions() {
                return options == null ? new ArrayList<>() : options;
            }
        }

        public static class Option {
            private Integer id;
            private String name;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /** Unset when the library configures no prompt: an empty prompt then. */
    private LearningExperience learningExperience = new LearningExperience();

    /**
     * The field's initializer gives a non-null instance even when the answer sets nothing, so
     * getPromptText can be chained directly.
     */
    public LearningExperience getLearningExperience() {
        return learningExperience;
    }

    /** The prompt shown over a record's associated learning experiences. */
    public static class LearningExperience {
        /**
         * Starts as "", so a LearningExperience whose answer omits the text still returns a
         * non-null prompt.
         */
        private String promptText = "";

        public String getPromptText() {
            return promptText;
        }
    }
}
