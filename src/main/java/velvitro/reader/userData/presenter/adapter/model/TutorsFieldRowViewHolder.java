/*
 * Binds one row of the tutors' e-mail list and reports edits and add or remove taps to the
 * adapter, fetched from the TutorsPresenter at each event. The binding flag tells the adapter
 * writing a row's text apart from the user typing it.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.userdata.presenter.TutorsPresenter;
import es.velvitro.digitalbaseltd.R;

/**
 * One tutor's e-mail row: its number, the e-mail box, the button that adds a row (on the last row)
 * and the one that removes this row (when there is more than one).
 */
public class TutorsFieldRowViewHolder extends RecyclerView.ViewHolder {

    private final TextView rowNumber;
    private final EditText tutorMail;
    private final View addRow;
    private final View removeRow;
    /**
     * True only while setTutorMail writes the text, so the watcher does not send the adapter's own
     * value back to it.
     */
    private boolean binding;

    public TutorsFieldRowViewHolder(View itemView, TutorsPresenter listener) {
        super(itemView);
        rowNumber = itemView.findViewById(R.id.tutor_number);
        tutorMail = itemView.findViewById(R.id.tutor_mail);
        addRow = itemView.findViewById(R.id.tutor_add);
        removeRow = itemView.findViewById(R.id.tutor_remove);
        tutorMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // NO_POSITION means the row has no place in the adapter at that moment, for
                // example while it is being removed, and the edit is dropped.
                if (!binding && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.getAdapter().updateTutorMail(s.toString(), getAdapterPosition());
                }
            }
        });
        addRow.setOnClickListener(view -> listener.getAdapter().addRow());
        // The position is read at tap time, so it follows rows that moved after earlier additions
        // or removals.
        removeRow.setOnClickListener(view -> listener.getAdapter().removeRow(getAdapterPosition()));
    }

    public void setRowNumber(String number) {
        rowNumber.setText(number);
    }

    public void setTutorMail(String mail) {
        binding = true;
        tutorMail.setText(mail);
        binding = false;
    }

    public void setLastRow(boolean lastRow) {
        addRow.setVisibility(lastRow ? View.VISIBLE : View.GONE);
    }

    public void setRemovable(boolean removable) {
        removeRow.setVisibility(removable ? View.VISIBLE : View.GONE);
    }
}
