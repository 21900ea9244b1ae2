/*
 * Declares what the record detail screen must offer its presenter: showing record text, cover,
 * ratings, reviews and physical copies; toggling progress, favourite, loan and download controls;
 * reporting errors; and following authors. Every method but one is a one-way command with no
 * return value.
 */
package velvitro.reader.record.view;

import java.util.List;

import app.common.record.model.entity.Record;
import app.download.model.format.IconFormat;
import app.feature.screens.home.adapter.model.CatalogRecord;
import velvitro.reader.domain.author.FollowedAuthor;
import velvitro.reader.main.model.network.response.FooterResponse;
import velvitro.reader.record.model.network.response.PhysicalCopies;
import velvitro.reader.record.model.network.response.RatingSummary;
import velvitro.reader.record.model.network.response.Review;

/**
 * The record detail screen as its presenter (RecordAdapterFactory) drives it.
 */
public interface PhysicalCallback {

    void setupRecyclerViews();

    void setFollowingAuthor(boolean isFollowing);

    /**
     * The one method that returns a value, so implementations must answer it synchronously.
     */
    boolean isAuthorSearchBlocked();

    void showAuthor(String author);

    void showTitle(String titleText);

    void showDescription(String text);

    void openDeepLink(String link);

    void showRssRecord(CatalogRecord recordItem);

    void showRssChildren(CatalogRecord recordItem, int count);

    void showProgress();

    void hideProgress();

    void close();

    void showMessage(String message);

    void showGenericError();

    void showFooter(FooterResponse footerResponse);

    void showUserRating(float rating);

    void showRatings(RatingSummary rating);

    void setReviews(List<Review> reviews);

    void setFavorite(boolean isFav);

    void showPreviewButton(boolean hasPreview);

    void setRecord(Record record);

    void showFormatIcon(IconFormat iconFormat);

    void showPhysicalCopies(PhysicalCopies physicalEntries);

    void onPhysicalEntrySelected(String physicalId);

    /**
     * setLoanButtonType and showLoanButton take the same int button type; the contract does not
     * fix which values it takes.
     */
    void setLoanButtonType(int typeButton);

    void showLoanButton(int typeButton);

    void showDownloadButtons(boolean isEpub);

    void showIssueDatesButton(boolean showIssueDates);

    void showSections(boolean showLayoutDetails, boolean showLayoutAvailability,
                      boolean showLayoutSubjects, boolean showAssociatedExperiences);

    /**
     * These receive the FollowedAuthor object itself, unlike setFollowingAuthor, which takes only
     * a boolean.
     */
    void onAuthorFollowed(FollowedAuthor author);

    void onAuthorUnfollowed(FollowedAuthor author);

    void showRecordLoaded();

    void updateBottomButtons();

    void showDownloadNotCompatible();

    void openRightsLink(String rightsUsage, String link);

    void onShowMoreReview();

    void showCover(String coverUrl);
}
