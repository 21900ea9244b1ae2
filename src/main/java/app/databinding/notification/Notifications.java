package app.databinding.notification;

import app.core.notification.type.NotificationsType;

/**
 * The kinds of notification the app posts itself, each with the intent action that opens the
 * main screen when it is tapped.
 */
public final class Notifications {

    private Notifications() {
    }

    public enum Kind {
        NOTIFICATION_NORMAL("notification"),
        NOTIFICATION_REMINDER(NotificationsType.NOTIFICATION_REMINDER.getAction());

        private final String action;

        Kind(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
