/*
 * Wires a FloatingMenuFilterChallenge to its layout. Each text label is found once, stored in its
 * field and given a click listener that calls the fragment's handler. The two check boxes are then
 * looked up and assigned. The fragment parameter is final so the anonymous listeners can capture
 * it.
 */
package velvitro.reader.challenge.view.widgets;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class FloatingMenuFilterChallenge_ViewBinding implements Unbinder {

    public FloatingMenuFilterChallenge_ViewBinding(final FloatingMenuFilterChallenge challenge, View view) {
       // One lookup serves both the field cast and the listener, so the description names both the
       // field and the method.
       View view1 = Utils.findRequiredView(view, R.id.check_text_manager, "field 'checkTextManager' and method 'checkManager'");
       challenge.checkTextManager = Utils.castView(view1, R.id.check_text_manager, "field 'checkTextManager'", AppCompatTextView.class);
       // DebouncingOnClickListener drops a repeat click that arrives before the next frame, so a
       // quick double tap calls the handler only once.
       view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                challenge.checkManager(view);
            }
        });

       View view2 = Utils.findRequiredView(view, R.id.check_text_own, "field 'checkTextOwn' and method 'checkOwn'");
       challenge.checkTextOwn = Utils.castView(view2, R.id.check_text_own, "field 'checkTextOwn'", AppCompatTextView.class);
       view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                challenge.checkOwn(view);
            }
        });

       challenge.checkManager = Utils.findRequiredViewAsType(view, R.id.check_manager, "field 'checkManager'", CheckBox.class);
       challenge.checkOwn = Utils.findRequiredViewAsType(view, R.id.check_own, "field 'checkOwn'", CheckBox.class);
    }

    @Override
    public void unbind() {}
}
