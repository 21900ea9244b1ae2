/*
 * Base RecyclerView adapter that keeps its own item list and a selection map, and drives a support
 * ActionMode on the current activity for deleting or annotating the selection. onItemLongClick,
 * enterSelectionMode and startSelectionMode turn on selection mode and start the action mode.
 * toggleSelection then flips one holder, updates the map, the toolbar visibility and the title
 * count. onBindViewHolder shows each holder as selected, selectable or plain from selectionMode
 * and the map. When the action mode ends, SelectionCallback.onDestroyActionMode resets both flags,
 * empties the map and posts a full refresh. toggleSelection, refreshAdapter and updateItems need
 * the adapter to be attached to a RecyclerView.
 */
package velvitro.reader.utils.recycler;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.recycler.viewholder.Selectable;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Adapter with multi-selection driven by a support ActionMode. selectedItems maps adapter
 * positions to view tags or items. recyclerView and a fresh SelectionCallback are set in onAttachedToRecyclerView().
 */
public abstract class SelectableAdapter<VH extends Selectable> extends RecyclerView.Adapter<VH> {

    /**
     * getItems returns this live list itself, and getItemCount reports its size.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Keys are positions taken at selection time; removing or inserting items does not shift them.
     */
    private final Map<Integer, Object> selectedItems = new HashMap<>();

    /**
     * While true, binds show the selection state and item clicks toggle selection instead of
     * opening the item.
     */
    private boolean selectionMode;
    /**
     * While true, the action mode stays open with nothing selected and binds outside selection
     * mode leave holders as they are.
     */
    private boolean keepActionMode;
    /**
     * Set to null when the action mode is destroyed; the next call that needs it creates a new
     * one.
     */
    private SelectionCallback selectionCallback;

    private ActionMode actionMode;
    private Menu actionMenu;
    private RecyclerView recyclerView;

    /**
     * A value of 0 leaves the default action mode styling in place.
     */
    private int iconColor, titleColor, selectedColor;

    /**
     * Plural resource for the action mode title, resolved with the current selection count.
     */
    private int headerResId;

    /**
     * Notifies through the RecyclerView's current adapter.
     */
    private void refreshAdapter() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Posted to the view's queue, so the refresh runs after the current call has returned.
     */
    private void refreshAdapterLater() {
        recyclerView.post(this::refreshAdapter);
    }

    /**
     * Turns on selection mode before the toggle; the full rebind then shows every other holder as
     * selectable.
     */
    private void startSelection(View view) {
        selectionMode = true;
        toggleSelection(view);
        notifyDataSetChanged();
    }

    /**
     * Starts the action mode if needed and updates its title.
     */
    private void ensureActionMode() {

        // After a destroy the callback is null, so a new callback is made and a fresh action mode
        // is started.
        if (selectionCallback == null) {
            selectionCallback = new SelectionCallback();
            actionMode = App.getCurrentActivity().startSupportActionMode(selectionCallback);
        }
        if (actionMode == null) {
            actionMode = App.getCurrentActivity().startSupportActionMode(selectionCallback);
        }

        // Keeps the title and the enabled state of the first menu item in step with the selection
        // count.
        selectionCallback.updateTitle(selectedItems.values().size());
    }

    /**
     * Reset the selected items
     */
    public void clearSelection() {
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItems.remove(i);
        }
        // onDestroyActionMode clears the map, resets both flags, drops the callback and ends the
        // action mode. It is skipped when the action mode was already closed.
        if (selectionCallback != null)
            selectionCallback.onDestroyActionMode(null);
        selectionMode = false;
    }

    protected Object getItemAt(int pos) {
        // Returns null for positions past the end; a negative position still throws.
        if (pos < items.size())
            return items.get(pos);
        else return null;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Receives INVISIBLE while any item is selected and VISIBLE when none is, as well as on plain
     * binds.
     */
    protected abstract void setToolbarVisible(int visibility);

    /**
     * Receives the selected map's values in its iteration order: view tags or items, depending on
     * how they were selected.
     */
    protected abstract void onDeleteSelected(List<Object> selectedItems);

    protected abstract void onAnnotateSelected(List<Object> selectedItems);

    protected abstract void onItemOpened(View view);


    /**
     * pos is not used here. In selection mode the click toggles selection through onItemLongClick,
     * using the stored headerResId.
     */
    public void onItemClick(View view, int pos) {
        if (selectionMode) {
            onItemLongClick(view, headerResId);
        } else {
            onItemOpened(view);
        }
    }

    protected void resetItems() {
        // The count is read before clearing, so the removed range covers every old row.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    protected void removeItemAt(int pos) {
        // Negative positions such as RecyclerView.NO_POSITION (-1) are ignored.
        if (pos >= 0) {
            items.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void toggleSelection(View view) {
        // The view must be a child of the attached RecyclerView whose holder implements
        // Selectable, or this cast throws.
        Selectable holder = (Selectable) recyclerView.getChildViewHolder(view);
        int pos = recyclerView.getChildAdapterPosition(view);
        if (null != holder) {
            if (holder.isSelected()) {
                holder.deselect();
                selectedItems.remove(pos);
            } else {
                holder.select();
                // Selecting through a view stores the view's tag as the value.
                selectedItems.put(pos, view.getTag());
            }


            if (selectedItems.size() > 0) {
                setToolbarVisible(View.INVISIBLE);

            } else {
                setToolbarVisible(View.VISIBLE);
            }
            // Starts the action mode if needed and refreshes its title with the new count.
            ensureActionMode();

            // Example: one item is selected and then toggled off; the map is empty, so the action
            // mode ends unless keepActionMode is set.
            if (!keepActionMode && actionMode != null && selectedItems.values().size() == 0) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    /**
     * Does nothing when hide is false.
     */
    public void finishActionMode(boolean hide) {
        if (hide) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    /**
     * Selects every index, storing the item itself as the value; the full rebind then shows each
     * holder as selected.
     */
    public void enterSelectionMode(int headerResId) {
        this.headerResId = headerResId;
        selectionMode = true;
        for (int i = 0; i < getItems().size(); i++) {
            selectedItems.put(i, getItemAt(i));
        }
        notifyDataSetChanged();

        if (selectionCallback == null) {
            selectionCallback = new SelectionCallback();
        }
        if (actionMode == null) {
            actionMode = App.getCurrentActivity().startSupportActionMode(selectionCallback);
        }
        // Example: with 12 items the title is built from the plural resource with a count of 12.
        ensureActionMode();
    }

    public void onItemLongClick(View view, int headerResId) {
        this.headerResId = headerResId;
        if (selectionMode) {
            toggleSelection(view);
        } else {
            selectionMode = true;
            if (selectionCallback == null) {
                selectionCallback = new SelectionCallback();
            }
            if (actionMode == null) {
                actionMode = App.getCurrentActivity().startSupportActionMode(selectionCallback);
            }
            // startSelection toggles the pressed view on and rebinds everything.
            startSelection(view);
        }
    }

    /**
     * Enters selection mode with nothing selected, so holders show as selectable and the title
     * reflects a count of 0.
     */
    public void startSelectionMode(int headerResId) {
        this.headerResId = headerResId;
        selectionMode = true;
        notifyDataSetChanged();
        if (selectionCallback == null) {
            selectionCallback = new SelectionCallback();
        }
        if (actionMode == null) {
            actionMode = App.getCurrentActivity().startSupportActionMode(selectionCallback);
        }
        ensureActionMode();
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // In selection mode a holder is shown selected if its position is in the map, and
        // selectable otherwise.
        if (selectionMode) {
            if (selectedItems.containsKey(position)) {
                holder.select();
            } else {
                holder.showSelectable();
            }
        } else if (!keepActionMode) {
            holder.hideSelectable();
            setToolbarVisible(View.VISIBLE);
        }
        // The payload overload of the base adapter delegates to the two-argument onBindViewHolder,
        // which subclasses implement.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void resetSelectionCallback() {
        selectionCallback = new SelectionCallback();
    }

    /**
     * Turns on selection mode whatever the argument is.
     */
    public void setKeepActionMode(boolean selection) {
        selectionMode = true;
        keepActionMode = selection;
    }

    /**
     * Overwrites items from start onward with newItems, drops any tail past them and appends the
     * rest. It does nothing until the adapter is attached. Example: 4 items, start 2 and 5 new
     * items; indexes 2–3 are changed and 4–6 inserted, giving 7 items.
     */
    protected void updateItems(final int start, final List<?> newItems) {
        if (recyclerView != null) {
            // On an empty list start is ignored, all new items go in from index 0 and one full
            // refresh follows.
            if (items.isEmpty()) {
                items.addAll(newItems);
                notifyDataSetChanged();
            } else {
                // Truncation begins at start + newItems.size(). Example: 10 items,
                // start 0, 6 new: indexes 6–9 are removed, leaving 6.
                if ((newItems.size() + start) < items.size()) {
                    // Delete items no longer needed first
                    final int currentSize = items.size();
                    for (int idx = start + newItems.size(); idx < currentSize; idx++) {
                        // The tail is marked null first so removeAll can drop it in one pass.
                        items.set(idx, null);
                    }
                    items.removeAll(Collections.singleton(null));
                    // The removed count is currentSize − start − newItems.size(); in the 10-item
                    // example that is 10 − 0 − 6 = 4.
                    notifyItemRangeRemoved(start + newItems.size(), currentSize - start - newItems.size());
                    // Keeps the paginated view's total in step with the shortened list.
                    if (recyclerView instanceof PaginationRecyclerView) {
                        ((PaginationRecyclerView) recyclerView).setTotalItems(items.size());
                    }
                }
                for (int idx = 0; idx < newItems.size(); idx++) {
                    // Positions inside the list are replaced in place; the rest are appended, and
                    // an append lands at start + idx only when the list ends exactly there.
                    if (idx + start < items.size()) {
                        items.set(idx + start, newItems.get(idx));
                        notifyItemChanged(idx + start);
                    } else {
                        items.add(newItems.get(idx));
                        notifyItemInserted(idx + start);
                    }
                }
            }
        }
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach replaces the callback, dropping any previous one.
        this.selectionCallback = new SelectionCallback();
    }

    public void setItemAt(int itemIndex, Object item) {
        // Sends no change notification; the caller must notify the adapter.
        items.set(itemIndex, item);
    }

    /**
     * Action mode callback that reads and resets the adapter's fields: the flags, the selection
     * map, actionMode and actionMenu.
     */
    private class SelectionCallback implements ActionMode.Callback {

        /**
         * Tints the first menu icon and the close icon with iconColor, colors the close button's
         * parent with selectedColor, and reaches the title text through the ActionBarContextView
         * child views. Each cast throws if those views are of other types.
         */
        private void styleCloseButton(Menu menu) {
            Drawable closeDrawable = ContextCompat.getDrawable(App.getCurrentActivity().getBaseContext(), R.drawable.i_close_24);
            if (iconColor != 0) {
                menu.getItem(0).getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                if (closeDrawable != null)
                    closeDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }

            AppCompatImageView buttonClose = App.getCurrentActivity().findViewById(R.id.action_mode_close_button);
            if (buttonClose != null) {
                buttonClose.setImageDrawable(closeDrawable);
                if (selectedColor != 0)
                    ((View) buttonClose.getParent()).setBackgroundColor(selectedColor);

                if (titleColor != 0) {
                    AppCompatTextView titleMode = (AppCompatTextView) ((LinearLayout) ((ActionBarContextView) buttonClose.getParent()).getChildAt(0)).getChildAt(0);
                    titleMode.setTextColor(titleColor);
                }

            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Resets the title to a count of 0, which disables and dims the first menu item.
            // Styling runs 100 ms later on this thread's looper.
            updateTitle(0);
            new Handler(Looper.myLooper()).postDelayed(() -> styleCloseButton(menu), 100);
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectionMode = false;
            keepActionMode = false;
            selectionCallback = null;
            selectedItems.clear();

            if (actionMode != null) {
                // The mode is finished here only for a direct call with a null mode, as from
                // clearSelection, or when it is a StandaloneActionMode.
                if (mode == null || actionMode instanceof androidx.appcompat.view.StandaloneActionMode)
                    actionMode.finish();
                actionMode = null;
            }

            // The refresh is posted so that all rows rebind without selection after this call
            // returns.
            refreshAdapterLater();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stores the mode and menu so that updateTitle can change the title and the first menu
            // item; returning true lets the action mode start.
            actionMode = mode;
            actionMode.getMenuInflater().inflate(R.menu.toolbar_delete_title_list_cab, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {

                case R.id.action_delete:
                    // The selected values are copied out before finish() runs onDestroyActionMode,
                    // which empties the map.
                    List<Object> dList2delete = new ArrayList<>();
                    for (final Map.Entry<Integer, Object> entry : selectedItems.entrySet()) {
                        dList2delete.add(entry.getValue());
                    }
                    onDeleteSelected(dList2delete);
                    if (actionMode != null)
                        actionMode.finish();
                    actionMode = null;
                    break;

                case R.id.action_annotation:
                    List<Object> aList2annotate = new ArrayList<>();
                    for (final Map.Entry<Integer, Object> entry : selectedItems.entrySet()) {
                        aList2annotate.add(entry.getValue());
                    }
                    onAnnotateSelected(aList2annotate);
                    // This branch calls finish() without first checking actionMode for null.
                    actionMode.finish();
                    actionMode = null;
                    break;
            }
            // Returns false for every item, including handled ones.
            return false;
        }

        /**
         * Example: with count 0 the first item is disabled at alpha 61 of 255; with count 3 it is
         * enabled at full alpha. Nothing changes while actionMode is null, and actionMenu must
         * already be set by onCreateActionMode.
         */
        void updateTitle(int count) {
            if (actionMode != null) {
                actionMode.setTitle(velvitro.reader.base.view.App.getQuantityString(headerResId, count));
                actionMenu.getItem(0).setEnabled(count > 0);
                actionMenu.getItem(0).getIcon().setAlpha(count == 0 ? 61 : 255);
            }
        }
    }
}
