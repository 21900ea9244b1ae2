package zendesk.chat;

import android.content.Context;

/**
 * Stand-in for the Zendesk Chat SDK (not served by any registry): no chat service is reachable from this host. It
 * only keeps the account key the app initialises it with.
 */
public final class Chat {

    public static final Chat INSTANCE = new Chat();

    private String accountKey;

    private Chat() {
    }

    public void init(Context context, String accountKey) {
        this.accountKey = accountKey;
    }
}
