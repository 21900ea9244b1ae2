/*
 * Backs a RecyclerView of at most three tutor e-mail rows, starting from the tutors stored in
 * preferences or a single blank row. A row is added only after the last row holds an address, and
 * removed only while some other row still holds one. Each change refreshes the last-row and
 * removable flags and asks the presenter to refresh its view. The RecyclerView reference is set in
 * onAttachedToRecyclerView, so addRow needs the adapter attached first.
 */
package app.userdata.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.userdata.presenter.TutorsPresenter;

import velvitro.reader.userData.presenter.adapter.model.TutorsFieldRowViewHolder;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public class TutorsAdapter extends RecyclerView.Adapter<TutorsFieldRowViewHolder> {

    private final TutorsPresenter listener;

    /**
     * The constructor adds at least one row, and removeRow never deletes the only remaining filled
     * row, so the list is never left empty.
     */
    private List<PatronTutorResponse> items = new ArrayList<>();

    private RecyclerView recyclerView;

    public TutorsAdapter(TutorsPresenter listener) {
        this.listener = listener;

        if (AppPreferences.getInstance().getPatronsResponseTutors() != null && AppPreferences.getInstance().getPatronsResponseTutors().length > 0)
            items.addAll(Arrays.asList(AppPreferences.getInstance().getPatronsResponseTutors()));
        else
            items.add(new PatronTutorResponse());
    }

    /**
     * Checks whether the other rows are empty or not
     *
     * @param rowPosition Row ignored
     * @return True if no other row has a tutor mail
     */
    private boolean isOtherRowEmpty (int rowPosition) {

        for (int i =0; i < items.size(); i++) {
            // A row counts as filled when its mail is non-null, even if it is an empty string.
            if (i != rowPosition && items.get(i).getTutorMail() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates the last two rows
     */
    private void refreshLastRows() {
        // Positions are recomputed after the insert. For example, with three rows this updates
        // index 1 and index 2, so only index 2 stays marked as last. Holders not laid out come
        // back null and are skipped by updateRowState.
        updateRowState(getItemCount() - 2,
                (TutorsFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(getItemCount() - 2));

        updateRowState(getItemCount() - 1,
                (TutorsFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1));

        listener.refreshView();
    }

    private void updateRowState(int position, TutorsFieldRowViewHolder holder) {

        if (holder != null) {
            // Only the final row is flagged as last, and rows become removable once there are two
            // or more.
            holder.setLastRow(position == items.size() - 1);
            holder.setRemovable(items.size() > 1);
        }

    }

    /**
     * Adds a new row
     */
    public void addRow() {
        // A row is added only below three rows and only when the current last row has a non-null
        // mail. For example, with two rows and the second filled, a third is added, while with
        // three rows nothing happens.
        if (items.size() < 3 && items.get(getItemCount() - 1).getTutorMail() != null) {
            items.add(new PatronTutorResponse());
            notifyItemInserted(getItemCount() - 1);

            // The refresh is deferred with post so the inserted row's holder exists before its
            // flags are set.
            recyclerView.post(TutorsAdapter.this::refreshLastRows);
        }
    }

    public List <String> getFilledTutors() {
        List<String> values = new ArrayList<>();

        for (PatronTutorResponse tutor : items) {
            // Null and empty addresses are skipped, so blank rows are never sent.
            if (tutor.getTutorMail() != null && !tutor.getTutorMail().isEmpty())
                values.add(tutor.getTutorMail());
        }

        return values;
    }

    @Override
    public void onBindViewHolder(TutorsFieldRowViewHolder holder, int position) {
        if (items.size() > position) {
            PatronTutorResponse item = items.get(position);
            holder.itemView.setTag(item);

            // Row numbers are shown one-based, so position 0 displays as 1.
            holder.setRowNumber(String.valueOf(position + 1));

            holder.setTutorMail(item.getTutorMail());

            updateRowState(position, holder);
        }
    }

    /**
     * Removes a row
     *
     * @param position Row position
     */
    public void removeRow(int position) {

        // A negative position, or the only row that has a mail, is never removed.
        // notifyDataSetChanged rebinds every row, so row numbers and flags are renumbered.
        if (position >= 0 && !isOtherRowEmpty(position)) {
            items.remove(position);

            notifyDataSetChanged();

            listener.refreshView();
        }
    }

    @Override
    public TutorsFieldRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_data_tutor_list_layout, parent, false);
        return new TutorsFieldRowViewHolder(view, listener);
    }

    public void updateTutorMail(String value, int positionEdited) {
        // The edit is stored only in the in-memory item and reaches the server through
        // getFilledTutors when saving.
        items.get(positionEdited).setTutorMail(value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
