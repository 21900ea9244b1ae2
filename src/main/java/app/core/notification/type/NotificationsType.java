package app.core.notification.type;

/**
 * The kinds of notification that open the main screen, each with the intent action it carries.
 */
public enum NotificationsType {
    NOTIFICATION_UNLINKED("notification_unlinked"),
    NOTIFICATION_DOWNLOAD_FILE("notification_download_file"),
    NOTIFICATION_REMINDER("notification_reminder");

    private final String action;

    NotificationsType(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
