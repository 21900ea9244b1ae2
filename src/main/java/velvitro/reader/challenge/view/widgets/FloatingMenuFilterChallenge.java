package velvitro.reader.challenge.view.widgets;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.h_2;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Each checkbox has a label text view. The binding class routes taps on the label, not on the box,
 * to the matching handler.
 */
public class FloatingMenuFilterChallenge extends h_2  {

    @BindView
    CheckBox checkManager;
    @BindView
    CheckBox checkOwn;

    @BindView
    AppCompatTextView checkTextManager;
    @BindView
    AppCompatTextView checkTextOwn;


    @OnClick
    void checkManager(View view) {
        throw null;
    }

    @OnClick
    void checkOwn(View view) {
        throw null;
    }

}
