package velvitro.reader.record.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.belbevan.RecordBelbeVanLauncher;
import app.callefen.RecordRssUI;
import app.common.record.model.entity.Record;
import app.feature.screens.home.adapter.model.CatalogRecord;
import app.main.fragments.MainContainerFragment;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.domain.author.FollowedAuthor;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.main.view.links.UrlOpener;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader.record.model.network.response.Review;
import velvitro.reader.record.model.network.response.physical.DescendientEntry;
import velvitro.reader.record.model.network.response.physical.FascicleEntry;
import velvitro.reader.record.model.network.response.physical.PhysicalEntry;

/**
 * The record screen: hosts the record detail (RecordInfoFragment, which reads this screen's arguments) and takes
 * where its links and actions lead. It is opened over a section of the main screen.
 */
public class RecordScreen extends Fragment implements RecordNavigator {

    public static final String TAG = "record_screen";

    private List<Review> reviews = new ArrayList<>();

    public static RecordScreen newInstance(String recordId, RegisterView origin) {
        Bundle args = new Bundle();
        args.putString("bundler_record_id", recordId);
        args.putString("bundle_register_visit", origin.getValue());
        RecordScreen screen = new RecordScreen();
        screen.setArguments(args);
        return screen;
    }

    public static RecordScreen newInstance(RecordRssUI issue) {
        Bundle args = new Bundle();
        args.putString("bundler_record_id", issue.getRecordId());
        args.putString("bundle_register_visit", RegisterView.RECORD_SCREEN.getValue());
        args.putParcelable("bundler_record_rss", issue);
        RecordScreen screen = new RecordScreen();
        screen.setArguments(args);
        return screen;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.record_screen_frame);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The detail stays in this screen while a screen opened over it (search, holds) is shown: it is added once
        if (getChildFragmentManager().findFragmentById(R.id.record_screen_frame) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.record_screen_frame, RecordInfoFragment.newInstance())
                    .commitNow();
        }
    }

    public RecordInfoFragment getRecordInfo() {
        return (RecordInfoFragment) getChildFragmentManager().findFragmentById(R.id.record_screen_frame);
    }

    private MainNavigator mainNavigator() {
        return (MainNavigator) requireActivity();
    }

    /** Opens a screen over the section the record was opened on. */
    private void openOver(Fragment fragment, String tag) {
        if (getParentFragment() instanceof MainContainerFragment) {
            ((MainContainerFragment) getParentFragment()).replaceSecondaryFragment(fragment, tag);
        }
    }

    @Override
    public void close() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onAuthorFollowed(FollowedAuthor author) {
        // the record detail shows the new state itself
    }

    @Override
    public void onAuthorUnfollowed(FollowedAuthor author) {
        // the record detail shows the new state itself
    }

    @Override
    public void onReviewsLoaded(List<Review> reviews) {
        this.reviews = new ArrayList<>(reviews);
    }

    /** The record's loan opens in its player, as a tap on its bookshelf row does. */
    @Override
    public void openLoan(String loanId) {
        mainNavigator().openBook(requireArguments().getString("bundler_record_id"));
    }

    @Override
    public void openPhysicalEntry(PhysicalEntry entry) {
        Toast.makeText(requireContext(), entry.getLocation(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void openRecordById(String recordId) {
        mainNavigator().openRecord(recordId, RegisterView.RECORD_SCREEN);
    }

    @Override
    public void openLink(String link) {
        ((MainActivity) requireActivity()).handleLink(link, RegisterView.RECORD_SCREEN);
    }

    @Override
    public void openRssChild(RecordRssUI record) {
        openOver(newInstance(record), TAG);
    }

    @Override
    public void openUrl(String title, String url, String recordTitle) {
        new UrlOpener(url).open();
    }

    /** Searches the catalogue for the query in the given field ("author:" and a quoted name), over this screen. */
    @Override
    public void search(String query, String field) {
        openOver(app.search.SearchFragment.newInstance(field + query), app.search.SearchFragment.TAG);
    }

    /** All the record's reviews, in a dialog over the record. */
    @Override
    public void showAllReviews(List<Review> reviews) {
        this.reviews = new ArrayList<>(reviews);
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.REUSABLE_KEY_REVIEWS)
                .setItems(reviews.stream().map(String::valueOf).toArray(CharSequence[]::new), null)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, null)
                .show();
    }

    @Override
    public void showDescendients(List<DescendientEntry> entries) {
        PhysicalDescendientFragment fragment = PhysicalDescendientFragment.newInstance();
        showOverRecord(fragment);
        fragment.showDescendients(entries);
    }

    @Override
    public void showFascicles(List<FascicleEntry> entries) {
        PhysicalFascicleFragment fragment = PhysicalFascicleFragment.newInstance();
        showOverRecord(fragment);
        fragment.showFascicles(entries);
    }

    /** The patron's holds are listed over this screen. */
    @Override
    public void showHolds() {
        openOver(velvitro.reader_kotlin.ui.holds.views.HoldsFragment.newInstance(), velvitro.reader_kotlin.ui.holds.views.HoldsFragment.TAG);
    }

    @Override
    public void showInvalidUrl() {
        Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showIssueDates(Record record) {
    }

    @Override
    public void showPhysicalEntries(List<PhysicalEntry> entries, PhysicalCallback callback) {
        PhysicalFragment fragment = PhysicalFragment.newInstance();
        showOverRecord(fragment);
        fragment.showPhysicalItems(entries, callback);
    }

    /** The physical entries' screens take this screen's place until back; they are shown at once, ready to fill. */
    private void showOverRecord(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.record_screen_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void showRssChildren(String coverUrl, CatalogRecord record) {
        RecordBelbeVanLauncher launcher = new RecordBelbeVanLauncher();
        launcher.prepare(requireActivity(), coverUrl, record);
        launcher.startForResult();
    }
}
