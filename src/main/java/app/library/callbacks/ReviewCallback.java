/*
 * Connects a review request to a ReviewView rather than the record view: the received review goes
 * to onReviewReceived, and a failure's localized message goes to onReviewError.
 */
package app.library.callbacks;

import app.library.review.view.ReviewView;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.Review;

public class ReviewCallback extends ResponseCallback<Review> {

    private ReviewView reviewView;

    public ReviewCallback(ReviewView reviewView) {
        this.reviewView = reviewView;
    }

    @Override
    public void onError(Throwable e) {
        reviewView.onReviewError(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(Review reviewWrapper) {
        reviewView.onReviewReceived(reviewWrapper);
    }
}
