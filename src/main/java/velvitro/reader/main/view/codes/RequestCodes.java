package velvitro.reader.main.view.codes;

/**
 * Request and result codes of the screens the main screen starts for a result.
 */
public final class RequestCodes {

    public static final int REQUEST_CODE_CHANGE_PASS = 1001;
    public static final int REQUEST_RECORD_DETAIL = 1002;
    public static final int REQUEST_OPEN_BOOK = 1003;

    public static final int RESULT_BOOK_ERROR = 2001;

    private RequestCodes() {
    }
}
