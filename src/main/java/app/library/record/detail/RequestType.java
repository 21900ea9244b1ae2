package app.library.record.detail;

/**
 * Which request of the record card a result belongs to.
 */
public enum RequestType {
    CANCEL_HOLD,
    CAROUSEL,
    CHECKOUT_HOLD,
    FAVORITE,
    PHYSICAL,
    PREVIEW,
    RECORD_INFO,
    REVIEW
}
