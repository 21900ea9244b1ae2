package app.library.review.view;

import velvitro.reader.record.model.network.response.Review;

/**
 * Where a sent review's answer goes.
 */
public interface ReviewView {

    void onReviewReceived(Review review);

    void onReviewError(String message);
}
