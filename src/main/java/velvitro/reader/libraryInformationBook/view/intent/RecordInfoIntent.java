package velvitro.reader.libraryInformationBook.view.intent;

/**
 * The intent that asks the running main screen to show a record's information (extra "bundler_record_id").
 */
public final class RecordInfoIntent {

    public static final String ACTION_SHOW_RECORD = "action_show_record";

    private RecordInfoIntent() {
    }
}
