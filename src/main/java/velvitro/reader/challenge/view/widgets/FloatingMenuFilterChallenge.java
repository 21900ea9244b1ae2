/*
 * A dialog fragment that declares two check boxes and their text labels. The binding class routes
 * a click on either label to the method named after the matching box.
 */
package velvitro.reader.challenge.view.widgets;

import es.velvitro.digitalbaseltd.R;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

public class FloatingMenuFilterChallenge extends DialogFragment  {

    @BindView(R.id.check_manager)
    CheckBox checkManager;
    @BindView(R.id.check_own)
    CheckBox checkOwn;

    @BindView(R.id.check_text_manager)
    AppCompatTextView checkTextManager;
    @BindView(R.id.check_text_own)
    AppCompatTextView checkTextOwn;


    /**
     * Shares the name checkManager with the field above. Java keeps fields and methods in separate
     * namespaces, so both can exist.
     */
    @OnClick(R.id.check_text_manager)
    void checkManager(View view) {
        throw null;
    }

    @OnClick(R.id.check_text_own)
    void checkOwn(View view) {
        throw null;
    }

}
