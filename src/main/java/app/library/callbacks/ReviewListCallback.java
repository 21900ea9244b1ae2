/*
 * Keeps one review list per callback, refills it on each success and shows it in the view;
 * failures reach the view as REVIEW errors.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import java.util.ArrayList;
import java.util.List;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.Review;

public class ReviewListCallback extends ResponseCallback<List<Review>> {

    private ReaderView view;
    private List<Review> reviews;

    public ReviewListCallback(ReaderView view) {
        this.view = view;
        this.reviews = new ArrayList<>();
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.REVIEW);
    }

    @Override
    public void onSuccess(List<Review> list) {
        // The list is cleared and refilled in place, so the view receives the same list object
        // every time, and a list it kept changes on the next response; a null response leaves it
        // empty.
        reviews.clear();
        if (list != null) {
            reviews.addAll(list);
        }
        view.showReviews(reviews);
    }
}
