/*
 * Lists the challenge kinds and resolves a string to one of them.
 */
package velvitro.reader.challenge.view;

public enum ChallengeType {

    READING_TIME_CHALLENGE("READING_TIME_CHALLENGE"),
    CHECKOUT_TITLES_CHALLENGE("CHECKOUT_TITLES_CHALLENGE"),
    TITLES_READ_CHALLENGE("TITLES_READ_CHALLENGE"),
    ;

    private final String type;

    ChallengeType(String type) {
        this.type = type;
    }

    /**
     * Matches each constant's name ignoring case. A null or unknown input, such as "foo", falls
     * back to READING_TIME_CHALLENGE.
     */
    public static ChallengeType fromType(String type) {

        for (ChallengeType item : ChallengeType.values()) {
            if (item.toString().equalsIgnoreCase(type)) {
                return item;
            }
        }

        return READING_TIME_CHALLENGE;
    }
}
