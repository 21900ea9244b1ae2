/*
 * Inflates the reminder form and finds its five views by id. The binding holds a
 * SettingsAddReminderViewModel but writes nothing from it. executeBindings is empty,
 * hasPendingBindings always answers false and invalidateAll does nothing. So setViewModel, whether
 * called directly or through setVariable with BR.viewModel, only stores the model for
 * getViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.reminder.views.DaysOfWeekView;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.reminder.viewmodels.SettingsAddReminderViewModel;

/**
 * Binding of the add/edit reminder screen (layout fragment_settings_add_reminder): name, time, week
 * days and the save and cancel buttons. The fragment fills and reads the views itself.
 */
public class ReminderBinding extends ViewDataBinding {

    @NonNull
    public final EditText reminderName;
    @NonNull
    public final TimePicker timePicker;
    @NonNull
    public final DaysOfWeekView dayWidget;
    @NonNull
    public final Button addReminder;
    @NonNull
    public final Button cancelReminder;

    @Nullable
    private SettingsAddReminderViewModel viewModel;

    private ReminderBinding(@NonNull View root) {
        // No binding component and no observed fields, so onFieldChange has nothing to report.
        super(null, root, 0);
        this.reminderName = root.findViewById(R.id.reminderName);
        this.timePicker = root.findViewById(R.id.timePicker);
        this.dayWidget = root.findViewById(R.id.dayWidget);
        this.addReminder = root.findViewById(R.id.addReminder);
        this.cancelReminder = root.findViewById(R.id.cancelReminder);
    }

    @NonNull
    public static ReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new ReminderBinding(inflater.inflate(R.layout.fragment_settings_add_reminder, root, attachToRoot));
    }

    public void setViewModel(@Nullable SettingsAddReminderViewModel viewModel) {
        // Only stored: no rebind is requested, since executeBindings would write nothing.
        this.viewModel = viewModel;
    }

    @Nullable
    public SettingsAddReminderViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any other variable id is refused with false, telling the caller the variable is not part
        // of this layout.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((SettingsAddReminderViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
