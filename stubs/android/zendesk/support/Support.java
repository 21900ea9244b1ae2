package zendesk.support;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Support SDK (not served by any registry). provider() is null until init(), as in the SDK;
 * requests are filed by the in-memory RequestProvider.
 */
public final class Support {

    public static final Support INSTANCE = new Support();

    private ProviderStore providerStore;

    private Support() {
    }

    public void init(Zendesk zendesk) {
        if (providerStore == null) {
            providerStore = new ProviderStore(new RequestProvider(zendesk));
        }
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
