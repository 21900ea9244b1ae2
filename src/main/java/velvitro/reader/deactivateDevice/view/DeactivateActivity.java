/*
 * Screen listing device activations, which are read as JSON from the launching intent and shown
 * through a DeactivateAdapter. onCreate binds the views, builds the adapter and picks a two-column
 * grid on tablets or a divided single list on phones. onPostCreate then fills the adapter, so the
 * adapter must exist by then. The DeactivateView callbacks post or run their UI work on the main
 * thread. Leaving with back overwrites the stored user id before the screen closes.
 */
package velvitro.reader.deactivateDevice.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.velvitro.digitalbaseltd.R;

import app.main.fragments.BaseActivity;

import app.databinding.deactivate.presenter.DeactivateAdapter;

import java.lang.reflect.Type;
import java.util.List;

import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.RecyclerItemAnimator;
import velvitro.reader.utils.recycler.CenterLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.SpacingItemDecoration;

public class DeactivateActivity extends BaseActivity implements DeactivateView {

    @BindView(R.id.recycleDevices)
    RecyclerView recycleDevices;
    @BindView(R.id.loading_view)
    View mLoadingView;

    @BindString(R.string.DEVICES_MANAGEMENT_TITLE)
    String titleApp;

    private DeactivateAdapter adapter;
    /**
     * Holds the last list parsed from the intent; it is null until loadActivations parses one.
     */
    private List<DeviceActivation> activationList;

    /**
     * The adapter is cleared when the extras bundle is missing, the extra is missing or empty, or
     * the JSON parses to null or an empty list such as "[]". A value like "[{...},{...}]" sets two
     * items. Malformed JSON makes Gson throw, and nothing here catches it.
     */
    private void loadActivations(Intent intent) {

        String listActivation = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            listActivation = bundle.getString("bundle_list_activation", "");
            if (listActivation.isEmpty()) {
                adapter.clearItems();
                return;
            }

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DeviceActivation objects instead of maps.
            Type listType = new TypeToken<List<DeviceActivation>>(){}.getType();
            activationList = new Gson().fromJson(listActivation, listType);
            if(activationList != null && activationList.size() > 0) {
                adapter.setItems(activationList);
            } else {
                adapter.clearItems();
            }
        } else {
            adapter.clearItems();
        }
    }

    private void hideProgress() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void showProgress() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorMessage(String error) {
        hideLoading();
        showErrorText(error);
    }

    private void showDeactivateConfirmation() {
        hideLoading();
        showErrorDialogResources(-1, R.string.DEVICES_MANAGEMENT_CONFIRMATION);
    }

    @Override
    public void hideLoading() {
        // Posting to the view's queue runs hideProgress on the main thread, whichever thread calls
        // this.
        mLoadingView.post(this::hideProgress);
    }

    @Override
    public void showLoading() {
        mLoadingView.post(this::showProgress);
    }

    @Override
    public void showConfirmation() {
        runOnUiThread(this::showDeactivateConfirmation);
    }

    @Override
    public void onBackPressed() {
        // Overwrites the stored user id with an empty value before the inherited back handling
        // runs.
        AppPreferences.getInstance().saveUserId("");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deactivate);
        ButterKnife.bind(this);

        // Must be created here, before loadActivations runs in onPostCreate, which would otherwise
        // use a null adapter.
        adapter = new DeactivateAdapter(this);

        // Add divider just only for phone.
        if (AppUtils.isTablet()) {
            recycleDevices.setLayoutManager(new GridLayoutManager(this, 2));
            recycleDevices.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.tablet_list_spacing), 2));
        } else {
            recycleDevices.setLayoutManager(new CenterLayoutManager(this));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_divider));
            recycleDevices.addItemDecoration(dividerItemDecoration);
        }

        recycleDevices.setAdapter(adapter.getRecyclerAdapter());
        recycleDevices.setItemAnimator(new RecyclerItemAnimator());
        // titleApp is already set, because ButterKnife.bind ran above.
        setupToolbar(titleApp, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        loadActivations(getIntent());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void showError(String error) {
        runOnUiThread(() -> showErrorMessage(error));
    }
}
