package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Support SDK's request provider (see Support). The help desk can't be reached from this
 * host: requests are filed in memory. A request without a subject or description, or filed before an identity is set,
 * is refused as the help desk would refuse it.
 */
public class RequestProvider {

    private final Zendesk zendesk;
    private final List<Request> requests = new ArrayList<>();

    RequestProvider(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public void createRequest(CreateRequest form, ZendeskCallback<Request> callback) {
        final String reason;
        if (zendesk.getIdentity() == null) {
            reason = "No identity set";
        } else if (isBlank(form.getSubject()) || isBlank(form.getDescription())) {
            reason = "Subject and description are required";
        } else {
            reason = null;
        }
        if (reason != null) {
            if (callback != null) {
                callback.onError(() -> reason);
            }
            return;
        }
        String name = zendesk.getIdentity() instanceof AnonymousIdentity
                ? ((AnonymousIdentity) zendesk.getIdentity()).getName() : null;
        Request request;
        synchronized (requests) {
            request = new Request(String.valueOf(requests.size() + 1), form.getSubject(), form.getDescription(), name);
            requests.add(request);
        }
        if (callback != null) {
            callback.onSuccess(request);
        }
    }

    /** The requests filed so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<>(requests));
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
