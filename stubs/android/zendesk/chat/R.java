package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's R class: the two ids the app reaches through it are AppCompat/app ids, which
 * the SDK's merged R carried; here they point at the same resources of the app's R.
 */
public final class R {

    public static final class id {
        public static final int action_mode_close_button = es.velvitro.digitalbaseltd.R.id.action_mode_close_button;
        public static final int scrollView = es.velvitro.digitalbaseltd.R.id.scrollView;
    }
}
