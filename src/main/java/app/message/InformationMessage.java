package app.message;

/**
 * An information message for the user: a title and its text.
 */
public class InformationMessage {

    private final String title;
    private final String message;

    public InformationMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
