/*
 * Holds references to the ten report screen views, found by ID when constructed, and a view model
 * slot that nothing here reads. Every data binding hook is a no-op or returns false, so the
 * screen's behavior has to be wired through the public fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.recordcard.viewmodels.ReportIssueViewModel;

/**
 * Binding of the report-a-problem screen (layout activity_report_issue): the five problem options, the details
 * field, send / cancel / close and the progress shown while the report is sent. The layout binds no expression.
 */
public class ActivityReportIssueBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton buttonSend;
    @NonNull
    public final AppCompatButton buttonCancel;
    @NonNull
    public final AppCompatImageView buttonClose;
    @NonNull
    public final AppCompatCheckBox cbOptions1;
    @NonNull
    public final AppCompatCheckBox cbOptions2;
    @NonNull
    public final AppCompatCheckBox cbOptions3;
    @NonNull
    public final AppCompatCheckBox cbOptions4;
    @NonNull
    public final AppCompatCheckBox cbOptions5;
    @NonNull
    public final AppCompatEditText inputDetails;
    @NonNull
    public final ProgressBar progressBar;

    @Nullable
    private ReportIssueViewModel viewModel;

    public ActivityReportIssueBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.buttonSend = root.findViewById(R.id.buttonSend);
        this.buttonCancel = root.findViewById(R.id.buttonCancel);
        this.buttonClose = root.findViewById(R.id.buttonClose);
        this.cbOptions1 = root.findViewById(R.id.cbOptions1);
        this.cbOptions2 = root.findViewById(R.id.cbOptions2);
        this.cbOptions3 = root.findViewById(R.id.cbOptions3);
        this.cbOptions4 = root.findViewById(R.id.cbOptions4);
        this.cbOptions5 = root.findViewById(R.id.cbOptions5);
        this.inputDetails = root.findViewById(R.id.inputDetails);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    @NonNull
    public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent gives a detached root whose layout_ attributes are dropped,
        // because no parent generates its layout params.
        return new ActivityReportIssueBinding(null, inflater.inflate(R.layout.activity_report_issue, null, false));
    }

    public void setViewModel(@Nullable ReportIssueViewModel viewModel) {
        // Only stores the model; no rebind is requested because executeBindings binds nothing.
        this.viewModel = viewModel;
    }

    @Nullable
    public ReportIssueViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Setting the viewModel variable through the generic path ends in the same plain store.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((ReportIssueViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable is registered and there is never a
        // change to report.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, matching the empty executeBindings.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
