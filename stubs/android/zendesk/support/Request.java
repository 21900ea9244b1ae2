/*
 * Holds a filed request's id, subject, description and requester name, never changed.
 */
package zendesk.support;

/** Stand-in for the Zendesk Support SDK's filed request (see Support). */
public class Request {

    private final String id;
    private final String subject;
    private final String description;
    private final String requesterName;

    Request(String id, String subject, String description, String requesterName) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.requesterName = requesterName;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getRequesterName() {
        return requesterName;
    }
}
