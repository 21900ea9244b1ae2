/*
 * Drives the record detail screen. loadRecordById, or loadRecord, which shows a given record
 * first, asks RecordService for the record; a call to showRecord with cached false then requests
 * the availability and, through loadDetails, the side data. Network answers and flow results are
 * posted through mainHandler, so views and adapters change only on the main thread. The record
 * field is set inside showRecord's posted block, and availability, details and every action read
 * it, so they all need a record shown first. The seven ItemsAdapter lists are owned here and
 * handed to the screen through their getters.
 */
package app.common.record.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import app.common.record.model.entity.Record;
import app.core.usecases.favorites.GetFavoritesUseCase;
import app.core.usecases.userlists.GetUserListsUseCase;
import app.data.repository.FollowRepository;
import app.download.model.format.IconFormat;
import app.library.callbacks.CarouselCallback;
import app.library.callbacks.CheckoutHoldCallback;
import app.library.callbacks.FavoriteAddCallback;
import app.library.callbacks.FavoriteListCallback;
import app.library.callbacks.LibraryItemsCallback;
import app.library.callbacks.RecordDetailCallback;
import app.library.callbacks.RecordInfoCallback;
import app.library.callbacks.ResourceCallback;
import app.library.callbacks.ReviewListCallback;
import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import network.ResponseCallback;
import org.koin.java.KoinJavaComponent;
import velvitro.reader.domain.author.FollowedAuthor;
import velvitro.reader.domain.favorites.FavoriteRecord;
import velvitro.reader.domain.userlist.UserList;
import velvitro.reader.domain.userlist.UserListItem;
import velvitro.reader.holds.model.network.response.HoldItem;
import velvitro.reader.main.view.links.UrlOpener;
import velvitro.reader.library.model.network.LibraryItemsResponse;
import velvitro.reader.library.model.network.dto.LibraryItem;
import velvitro.reader.record.model.network.RecordService;
import velvitro.reader.record.model.network.request.CarouselFilter;
import velvitro.reader.record.model.network.response.CarouselRecord;
import velvitro.reader.record.model.network.response.PhysicalCopies;
import velvitro.reader.record.model.network.response.RecordDetail;
import velvitro.reader.record.model.network.response.RecordResources;
import velvitro.reader.record.model.network.response.RatingSummary;
import velvitro.reader.record.model.network.response.Review;
import velvitro.reader.record.presenter.adapter.PhysicalDescendientsRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PhysicalFascicleRecyclerAdapter;
import velvitro.reader.record.presenter.adapter.PhysicalView;
import velvitro.reader.record.view.PhysicalCallback;
import velvitro.reader.record.view.RecordNavigator;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitClient;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.data.server.history.response.AvailabilityRecordResponse;
import velvitro.reader_kotlin.ui.commons.models.BottomListOption;

/**
 * The record detail's presenter: loads the record and the patron's availability of it from the library, with its
 * details, related records, items and reviews and whether the patron has it as favourite, in a list or follows its
 * author; fills the screen's lists, and borrows, holds, marks it favourite or follows its author. Answers come back
 * on the main thread.
 */
public class RecordAdapterFactory implements ReaderView {

    /** The favourites looked through for this record. */
    private static final int FAVORITES_LOOKED_UP = 1000;

    /**
     * Null when built with the two-argument constructor; then only methods that never touch view,
     * such as the create...Adapter ones, may be called.
     */
    private final PhysicalCallback view;
    private final RecordNavigator navigator;
    private final Context context;
    /**
     * Bound to the main looper: every update of view or an adapter that starts on a network or
     * worker thread goes through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ItemsAdapter<String> detailsAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<String> availabilityAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<String> carouselAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<String> subjectsAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<String> experiencesAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<String> imagesAdapter = new ItemsAdapter<>();
    private final ItemsAdapter<Review> reviewsAdapter = new ItemsAdapter<>();

    /**
     * Null until showRecord's posted block runs; loadAvailability, loadDetails, borrow, hold and
     * the favourite calls dereference it.
     */
    private Record record;
    private String registerVisit;
    private String readingOrigin;
    private String galleryOrigin;
    private boolean favorite;
    /** The record's author among those the patron follows; null when not followed. */
    private FollowedAuthor followedAuthor;
    /**
     * The carousel rows' record ids in row order; it is replaced on each carousel answer, so a
     * row's position maps to the id shown now.
     */
    private final List<String> relatedIds = new ArrayList<>();

    public RecordAdapterFactory(PhysicalCallback view, RecordNavigator navigator, Context context) {
        this.view = view;
        this.navigator = navigator;
        this.context = context;
    }

    /** For the physical entries' screens, which only list. */
    public RecordAdapterFactory(RecordNavigator navigator, Context context) {
        // Leaves view null, see the view field.
        this(null, navigator, context);
    }

    public PhysicalFascicleRecyclerAdapter createFasciclesAdapter(PhysicalView physicalView) {
        return new PhysicalFascicleRecyclerAdapter(physicalView);
    }

    public PhysicalDescendientsRecyclerAdapter createDescendientsAdapter(PhysicalView physicalView) {
        return new PhysicalDescendientsRecyclerAdapter(physicalView);
    }

    /**
     * A new service proxy is built on each call from the shared RetrofitClient.
     */
    private RecordService service() {
        return RetrofitClient.getInstance().getRetrofit().create(RecordService.class);
    }

    /**
     * Read from preferences at each request, so a change of user applies to the next call.
     */
    private String patronId() {
        return AppPreferences.getInstance().getUserId();
    }

    // ---- loading

    public void loadRecordById(String recordId, String registerVisit) {
        this.registerVisit = registerVisit;
        // Progress stays visible until showAvailability or onRequestError hides it.
        view.showProgress();
        view.setupRecyclerViews();
        service().getRecord(recordId).enqueue(new RecordInfoCallback(this));
    }

    /** A record handed over whole is shown at once, then refreshed from the library. */
    public void loadRecord(Record record, String registerVisit) {
        // cached true shows the given fields without any request; loadRecordById then fetches the
        // record again, and that copy triggers availability and details.
        showRecord(record, true);
        loadRecordById(record.getId(), registerVisit);
    }

    /** An issue of a serial is a record of its own: it loads by its id. */
    public void loadRssRecord(String recordId, String title, String cover, String author, String format,
                              String parentId, boolean previewAvailable, String registerVisit) {
        view.showTitle(title);
        view.showCover(cover);
        loadRecordById(recordId, registerVisit);
    }

    public void reloadRatings(String recordId) {
        view.showRatings(new RatingSummary());
    }

    public void loadRelatedRecord(String recordId) {
        navigator.openRecordById(recordId);
    }

    @Override
    public void showRecord(Record record, boolean cached) {
        // Posted because showRecord is also reached from network callbacks; the record field is
        // assigned inside the post, so code running right after the call may still see the old
        // record.
        mainHandler.post(() -> {
            this.record = record;
            view.setRecord(record);
            view.showTitle(record.getTitle());
            // A missing author, description or cover is shown as an empty string rather than
            // passed on as null.
            view.showAuthor(record.getAuthor() == null ? "" : record.getAuthor());
            view.showDescription(record.getDescription() == null ? "" : record.getDescription());
            view.showCover(record.getCover() == null ? "" : record.getCover());
            view.showFormatIcon(new IconFormat(record.getFormat()));
            view.showDownloadButtons(false);
            detailsAdapter.setItems(details(record));
            // Cleared here and refilled by showLibraryItems once the items arrive.
            availabilityAdapter.setItems(new ArrayList<>());
            // At this point only the details section can show; the other three flags wait for
            // their own answers.
            view.showSections(!detailsAdapter.items.isEmpty(), false, false, false);
            // The cached path skips the requests, so the loadRecord route asks for availability
            // and details once, after the refreshed record.
            if (!cached) {
                view.showRecordLoaded();
                loadAvailability();
                loadDetails();
            }
        });
    }

    /** What the header (author, description) does not show in words. */
    private List<String> details(Record record) {
        List<String> details = new ArrayList<>();
        // Loops over a one-element array holding the format; a null or empty format adds nothing,
        // which leaves the details list empty and hides its section.
        for (String value : new String[]{record.getFormat()}) {
            if (value != null && !value.isEmpty()) {
                details.add(value);
            }
        }
        return details;
    }

    /** On loan: open it; a copy free for this patron (no wait, also when the patron's own hold is ready): borrow; else hold. */
    private void loadAvailability() {
        // Asks for this record's availability for the current patron; the answer is posted to the
        // main thread.
        service().getAvailability(record.getId(), patronId()).enqueue(new ResponseCallback<AvailabilityRecordResponse>() {
            @Override
            public void onSuccess(AvailabilityRecordResponse availability) {
                mainHandler.post(() -> showAvailability(availability));
            }

            @Override
            public void onError(Throwable e) {
                // A failure takes the shared error path: progress hidden and the message, or the
                // generic error, shown.
                onRequestError(e.getLocalizedMessage(), RequestType.RECORD_INFO);
            }
        });
    }

    private void showAvailability(AvailabilityRecordResponse availability) {
        // Copies the checkout id, or null, onto the record, so openReader later opens the right
        // loan.
        record.setLoanId(availability.getCheckoutId());
        view.setRecord(record);
        // Example: checkout id "c1" gives ONLOAN; no checkout, 2 copies and wait 0 gives LOAN; 2
        // copies with wait 3, or 0 copies, gives HOLD.
        ButtonView.Type type = availability.getCheckoutId() != null ? ButtonView.Type.ONLOAN
                : availability.getAvailableCopies() > 0 && availability.getEstimatedWait() == 0 ? ButtonView.Type.LOAN
                : ButtonView.Type.HOLD;
        view.showLoanButton(type.getValue());
        // Only the HOLD case looks for the patron's own hold, which can turn the button into
        // ALREADY_HOLD.
        if (type == ButtonView.Type.HOLD) {
            showOwnHold(record.getId());
        }
        view.hideProgress();
    }

    /**
     * A title the patron holds already offers the holds list, not a second hold. The patron's holds (one page of 100)
     * are stored on the way.
     */
    private void showOwnHold(String recordId) {
        // Asks for page 0 with 100 entries, so only the patron's first 100 holds are compared with
        // this record.
        new app.holds.HoldsRepository().loadHolds(0, 100, new app.holds.HoldsListener() {
            @Override
            public void onError(String errorMessage) {
                // the card goes on offering a hold, which the library refuses if the patron holds the title
            }

            @Override
            public void onHoldsLoaded(List<velvitro.reader_kotlin.data.database.entity.Book> holds) {
                for (velvitro.reader_kotlin.data.database.entity.Book hold : holds) {
                    // recordId must be non-null for equals; a hold whose record id is null simply
                    // does not match.
                    if (recordId.equals(hold.getRecordId())) {
                        view.setLoanButtonType(ButtonView.Type.ALREADY_HOLD.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(RequestType type) {
        // Posted so the flag and the button change on the main thread.
        mainHandler.post(() -> {
            if (type == RequestType.CHECKOUT_HOLD) {
                // After a successful checkout, availability is fetched again so the button follows
                // the new state, e.g. LOAN becomes ONLOAN.
                loadAvailability();
            } else if (type == RequestType.FAVORITE) {
                // The flag is flipped, not set, so it relies on favorite matching the server's
                // state before the call.
                favorite = !favorite;
                view.setFavorite(favorite);
            }
        });
    }

    @Override
    public void onRequestError(String message, RequestType type) {
        mainHandler.post(() -> {
            view.hideProgress();
            // A null or empty message shows the generic error instead of a blank text.
            if (message == null || message.isEmpty()) {
                view.showGenericError();
            } else {
                view.showMessage(message);
            }
        });
    }

    @Override
    public void showRecordDetail(String recordId, RecordDetail detail) {
        mainHandler.post(() -> {
            subjectsAdapter.setItems(detail.getSubjects());
            showSections();
        });
    }

    @Override
    public void onRecordDetailError() {
        // A detail failure only hides progress; no message is shown.
        mainHandler.post(view::hideProgress);
    }

    @Override
    public void showResources(RecordResources resources) {
        mainHandler.post(() -> {
            experiencesAdapter.setItems(resources.getExperiences());
            showSections();
        });
    }

    /** A related record's row opens it. */
    @Override
    public void showCarousel(List<CarouselRecord> records, CarouselFilter filter) {
        // Titles and ids are built side by side, so index i in both lists refers to the same
        // related record.
        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (CarouselRecord related : records) {
            titles.add(related.getTitle());
            ids.add(related.getId());
        }
        mainHandler.post(() -> {
            relatedIds.clear();
            relatedIds.addAll(ids);
            // The listener reads relatedIds at tap time, so it always uses the latest carousel
            // answer.
            carouselAdapter.setOnItemClick(position -> loadRelatedRecord(relatedIds.get(position)));
            carouselAdapter.setItems(titles);
        });
    }

    /** The library's items of the record are listed as its availability. */
    @Override
    public void showLibraryItems(List<LibraryItem> items) {
        List<String> titles = new ArrayList<>();
        for (LibraryItem item : items) {
            titles.add(item.getTitle());
        }
        mainHandler.post(() -> {
            availabilityAdapter.setItems(titles);
            showSections();
        });
    }

    /**
     * The four flags are, in order, details, availability, subjects and experiences, each true
     * when its list has rows.
     */
    private void showSections() {
        view.showSections(!detailsAdapter.items.isEmpty(), !availabilityAdapter.items.isEmpty(),
                !subjectsAdapter.items.isEmpty(), !experiencesAdapter.items.isEmpty());
    }

    /**
     * What the card shows beside the record: its details, related records, items and reviews; whether the patron has
     * it as favourite or in a list, and follows its author.
     */
    private void loadDetails() {
        // The id is read once, so every request below refers to the same record even if record is
        // replaced meanwhile.
        String id = record.getId();
        service().getDetail(id).enqueue(new RecordDetailCallback(this));
        service().getResources(id).enqueue(new ResourceCallback(this));
        service().getRelated(id).enqueue(new CarouselCallback(this, new CarouselFilter()));
        service().getReviews(id).enqueue(new ReviewListCallback(this));
        // LibraryItemsCallback is built with the library id; the getItems answer is unwrapped and
        // only its item list is handed on to it.
        LibraryItemsCallback items = new LibraryItemsCallback(AppPreferences.getInstance().getLibraryId(), this);
        service().getItems(id, patronId()).enqueue(new ResponseCallback<LibraryItemsResponse>() {
            @Override
            public void onSuccess(LibraryItemsResponse response) {
                items.onSuccess(response.getItems());
            }

            @Override
            public void onError(Throwable e) {
                items.onError(e);
            }
        });
        // Only the first page of up to FAVORITES_LOOKED_UP favourites is checked; a favourite
        // beyond it leaves the flag false.
        GetFavoritesUseCase favorites = KoinJavaComponent.get(GetFavoritesUseCase.class);
        collect(favorites.execute(patronId(), 0, FAVORITES_LOOKED_UP), page -> {
            favorite = false;
            for (FavoriteRecord favoriteRecord : page.getRecords()) {
                // The |= keeps the flag true once any favourite's id matches.
                favorite |= favoriteRecord.getId().equals(id);
            }
            view.setFavorite(favorite);
        }, e -> { });
        GetUserListsUseCase lists = KoinJavaComponent.get(GetUserListsUseCase.class);
        // Page 0 with 18 entries: only the first 18 lists are offered.
        collect(lists.execute(patronId(), 0, 18), this::setListData, e -> { });
        collect(follows().getFollowedAuthors(patronId()), this::showFollowedAuthor, e -> { });
    }

    /** The patron's own lists for "add to list", ticked where they hold the record; an option's position is its list's id. */
    private void setListData(List<UserList> lists) {
        ArrayList<BottomListOption> options = new ArrayList<>();
        for (UserList list : lists) {
            boolean inList = false;
            // A list whose items are null counts as empty, so its option is left unticked.
            for (UserListItem item : list.getItems() == null ? Collections.<UserListItem>emptyList() : list.getItems()) {
                inList |= item.getRecordId().equals(record.getId());
            }
            options.add(new BottomListOption(list.getName(), list.getId(), inList, true, null));
        }
        // The options are stored on the record, and view.setRecord makes the screen pick them up.
        record.setListData(options);
        view.setRecord(record);
    }

    private FollowRepository follows() {
        return KoinJavaComponent.get(FollowRepository.class);
    }

    /** Whether the record's author is among those the patron follows; the follow button acts again once shown. */
    private void showFollowedAuthor(List<FollowedAuthor> authors) {
        // Reset before the search, so an author no longer followed clears the field; if several
        // entries match, the last one wins.
        followedAuthor = null;
        for (FollowedAuthor author : authors) {
            // The match is by name, ignoring case; a record without an author matches nobody,
            // since equalsIgnoreCase(null) is false.
            if (author.getAuthor().getName().equalsIgnoreCase(record.getAuthor())) {
                followedAuthor = author;
            }
        }
        view.setFollowingAuthor(followedAuthor != null);
    }

    /** Runs a flow of the app's repositories off the main thread; its first value, or its failure, comes back on it. */
    private <T> void collect(Flow<T> flow, Consumer<T> onValue, Consumer<Throwable> onError) {
        // Each call starts its own thread, and runBlocking blocks only that thread until the first
        // value arrives.
        new Thread(() -> {
            try {
                // FlowKt.first throws NoSuchElementException on a flow that ends without a value,
                // and the catch sends that to onError as well.
                T value = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> FlowKt.first(flow, continuation));
                mainHandler.post(() -> onValue.accept(value));
            } catch (Exception e) {
                mainHandler.post(() -> onError.accept(e));
            }
        }).start();
    }

    @Override
    public void showPhysicalRecord(PhysicalCopies physicalCopies) {
        mainHandler.post(() -> view.showPhysicalCopies(physicalCopies));
    }

    @Override
    public void showPreview(String url) {
        // The URL is opened right away, without a post to the main thread.
        new UrlOpener(url).open();
    }

    @Override
    public void showReviews(List<Review> reviews) {
        // The view receives a copy, so later changes to the caller's list do not reach it.
        mainHandler.post(() -> view.setReviews(new ArrayList<>(reviews)));
    }

    // ---- actions

    /** Borrows the record (the given issue of it, when there is one). */
    public void borrow(String issueDate) {
        view.showProgress();
        // CheckoutHoldCallback reports back to this presenter; on success
        // onRequestSuccess(CHECKOUT_HOLD) reloads the availability.
        service().checkout(record.getId(), patronId(), issueDate).enqueue(new CheckoutHoldCallback(this));
    }

    public void hold(String issueDate) {
        view.showProgress();
        // The hold is placed by record and patron only.
        service().hold(record.getId(), patronId()).enqueue(new ResponseCallback<HoldItem>() {
            @Override
            public void onSuccess(HoldItem holdItem) {
                mainHandler.post(() -> {
                    view.hideProgress();
                    // A successful hold switches the button directly, without fetching
                    // availability again.
                    view.setLoanButtonType(ButtonView.Type.ALREADY_HOLD.getValue());
                });
            }

            @Override
            public void onError(Throwable e) {
                onRequestError(e.getLocalizedMessage(), RequestType.CHECKOUT_HOLD);
            }
        });
    }

    public boolean isShareEnabled() {
        // Sharing needs a shown record with an id; before showRecord has run, record is null and
        // this returns false.
        return record != null && record.getId() != null;
    }

    public void addFavorite() {
        // FavoriteAddCallback reports to this presenter, and its success flips favorite through
        // onRequestSuccess.
        service().addFavorite(patronId(), record.getId()).enqueue(new FavoriteAddCallback(this));
    }

    public void removeFavorite() {
        service().removeFavorite(patronId(), record.getId()).enqueue(new FavoriteListCallback(this));
    }

    /** Follows the record's author, or stops following them; a failure leaves the button as it was. */
    public void toggleFollowAuthor() {
        // The state at tap time is captured, so the error handler restores the button from it even
        // if followedAuthor has changed meanwhile.
        FollowedAuthor followed = followedAuthor;
        Consumer<Throwable> onError = e -> {
            view.setFollowingAuthor(followed != null);
            onRequestError(e.getLocalizedMessage(), RequestType.RECORD_INFO);
        };
        if (followed != null) {
            // Unfollows by the followed entry's id; the answer is the new list of followed
            // authors, which showFollowedAuthor searches again.
            collect(follows().unFollowAuthor(patronId(), Collections.singletonList(followed.getId())), authors -> {
                showFollowedAuthor(authors);
                view.onAuthorUnfollowed(followed);
            }, onError);
        } else {
            // Follows by the record's author name; after showFollowedAuthor, followedAuthor holds
            // the new entry when a name matches, else null, and that value is passed to
            // onAuthorFollowed.
            collect(follows().followAuthor(patronId(), record.getAuthor()), authors -> {
                showFollowedAuthor(authors);
                view.onAuthorFollowed(followedAuthor);
            }, onError);
        }
    }

    public void openReview(String idUser) {
        navigator.showAllReviews(reviewsAdapter.items);
    }

    public void sendRating(RatingSummary rating) {
        view.showRatings(rating);
    }

    public void onShowMoreClicked() {
    }

    public void setReadingOrigin(String origin) {
        this.readingOrigin = origin;
    }

    public void setGalleryOrigin(String origin) {
        this.galleryOrigin = origin;
    }

    public List<String> getGalleryImages() {
        // Returns the adapter's own list, not a copy, so it changes whenever setItems refills that
        // adapter.
        return imagesAdapter.items;
    }

    /** Opens the loan in the app's loan screens. */
    public void openReader() {
        view.hideProgress();
        // The loan id comes from the last availability answer; it is null when that answer has not
        // arrived or the patron has no checkout.
        navigator.openLoan(record.getLoanId());
    }

    public void openWebContent(String recordId, String contentUrl) {
        view.hideProgress();
        navigator.openUrl(record.getTitle(), contentUrl, record.getTitle());
    }

    public void openPreview() {
        // Does nothing until a record with a URL is shown.
        if (record != null && record.getUrl() != null) {
            new UrlOpener(record.getUrl()).open();
        }
    }

    public void download() {
        view.showDownloadNotCompatible();
    }

    // ---- lists

    public ItemsAdapter<String> getDetailsAdapter() {
        return detailsAdapter;
    }

    public ItemsAdapter<String> getAvailabilityAdapter() {
        return availabilityAdapter;
    }

    public ItemsAdapter<String> getCarouselAdapter() {
        return carouselAdapter;
    }

    public ItemsAdapter<String> getSubjectsAdapter() {
        return subjectsAdapter;
    }

    public ItemsAdapter<String> getExperiencesAdapter() {
        return experiencesAdapter;
    }

    public ItemsAdapter<String> getImagesAdapter() {
        return imagesAdapter;
    }

    public ItemsAdapter<Review> getReviewsAdapter() {
        return reviewsAdapter;
    }

    /** One line of text per item. */
    public static class ItemsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter owns this list; setItems copies into it, so the caller's list can change
         * afterwards without affecting the rows.
         */
        private final List<T> items = new ArrayList<>();
        private IntConsumer onItemClick;

        /** A tap on a row hands on its position. */
        public void setOnItemClick(IntConsumer onItemClick) {
            this.onItemClick = onItemClick;
        }

        /**
         * newItems must be non-null; every row is redrawn after the swap.
         */
        public void setItems(List<T> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which is what makes the cast in
            // onBindViewHolder hold.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
            // Rows bound before setOnItemClick has run get no listener until they are bound again.
            if (onItemClick != null) {
                // The position is read at tap time, so it follows the row's current place in the
                // adapter rather than the place it had when bound.
                holder.itemView.setOnClickListener(v -> onItemClick.accept(holder.getBindingAdapterPosition()));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
