package zendesk.core;

/** Stand-in for the Zendesk core SDK's identity type (see Zendesk). */
public interface Identity {
}
