package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the Zendesk core SDK (not served by any registry). It holds what the app sets up (the help-desk URL,
 * app id, OAuth client id and identity); the support stand-in (zendesk.support.Support) files requests with it.
 */
public final class Zendesk {

    public static final Zendesk INSTANCE = new Zendesk();

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    private Zendesk() {
    }

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }
}
