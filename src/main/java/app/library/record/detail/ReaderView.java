/*
 * Callbacks that the record card's requests report back through. A general success or error is
 * tagged with the RequestType that produced it, and one method handles each kind of result: the
 * record and its detail, resources, carousel, library items, physical copies, a preview link and
 * reviews.
 */
package app.library.record.detail;

import java.util.List;

import app.common.record.model.entity.Record;
import velvitro.reader.library.model.network.dto.LibraryItem;
import velvitro.reader.record.model.network.request.CarouselFilter;
import velvitro.reader.record.model.network.response.CarouselRecord;
import velvitro.reader.record.model.network.response.PhysicalCopies;
import velvitro.reader.record.model.network.response.RecordDetail;
import velvitro.reader.record.model.network.response.RecordResources;
import velvitro.reader.record.model.network.response.Review;

/**
 * What the record card's request callbacks report to.
 */
public interface ReaderView {

    void onRequestSuccess(RequestType type);

    /**
     * message is the text of the failure, and type names the request that failed.
     */
    void onRequestError(String message, RequestType type);

    /** cached: the record was handed over, not yet loaded from the library. */
    void showRecord(Record record, boolean cached);

    void showRecordDetail(String recordId, RecordDetail detail);

    void onRecordDetailError();

    void showResources(RecordResources resources);

    void showCarousel(List<CarouselRecord> records, CarouselFilter filter);

    void showLibraryItems(List<LibraryItem> items);

    void showPhysicalRecord(PhysicalCopies physicalCopies);

    void showPreview(String url);

    void showReviews(List<Review> reviews);
}
