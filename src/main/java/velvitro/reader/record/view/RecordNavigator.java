package velvitro.reader.record.view;

import app.callefen.RecordRssUI;

import java.util.List;

import app.common.record.model.entity.Record;
import app.feature.screens.home.adapter.model.CatalogRecord;
import velvitro.reader.domain.author.FollowedAuthor;
import velvitro.reader.record.model.network.response.physical.DescendientEntry;
import velvitro.reader.record.model.network.response.physical.FascicleEntry;
import velvitro.reader.record.model.network.response.physical.PhysicalEntry;
import velvitro.reader.record.model.network.response.Review;

/**
 * The screen that hosts the record detail (its parent fragment): where the record's links and actions lead.
 */
public interface RecordNavigator {

    void close();

    void onAuthorFollowed(FollowedAuthor author);

    void onAuthorUnfollowed(FollowedAuthor author);

    void onReviewsLoaded(List<Review> reviews);

    void openLoan(String loanId);

    void openPhysicalEntry(PhysicalEntry entry);

    void openRecordById(String recordId);

    /** A link of a physical entry: a record, list or collection of this catalogue, or a web page. */
    void openLink(String link);

    void openRssChild(RecordRssUI record);

    void openUrl(String title, String url, String recordTitle);

    void search(String query, String field);

    void showAllReviews(List<Review> reviews);

    void showDescendients(List<DescendientEntry> entries);

    void showFascicles(List<FascicleEntry> entries);

    void showHolds();

    void showInvalidUrl();

    void showIssueDates(Record record);

    void showPhysicalEntries(List<PhysicalEntry> entries, PhysicalCallback callback);

    void showRssChildren(String coverUrl, CatalogRecord record);
}
