/*
 * Queues Volley requests that set or stop a temporary preparation time for a venue entity and
 * turns their outcomes into LiveData. On success a flag in Settings is updated and an update or
 * stop event fires; on failure the error is posted and the progress indicator hidden. The venue
 * given to setCurrentVenue feeds the read-only helpers, which find its venue-level temporary
 * entry, format that entry's end time and join its order types. isReadyToHide combines the venue
 * check with the overlay and updated-from-tablet flags kept in Settings.
 */
package app.menu.menutablet.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.menu.menutablet.callbacks.PropertyType;
import app.menu.menutablet.common.SingleLiveEvent;
import app.menu.menutablet.models.TemporaryUpdatedEntity;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.models.requestbody.TemporarilyUpdateEntityRequestBody;
import app.menu.menutablet.utils.DateUtils;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.StopPreparationTimeRequest;
import app.menu.menutablet.volley.requests.UpdatePreparationTimeRequest;

import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends preparation time requests for the current venue and exposes their results as LiveData.
 */
public class OrderListViewModel extends AndroidViewModel {

    /**
     * Event sources without a payload type; the success callbacks fire them with call(), and the
     * raw-typed public LiveData fields below expose them.
     */
    private final SingleLiveEvent _updatePreparationTime = new SingleLiveEvent<>();
    private final SingleLiveEvent _stopUpdatedPreparationTime = new SingleLiveEvent<>();
    private final SingleLiveEvent<VolleyError> _showErrorMessage = new SingleLiveEvent<>();
    /**
     * UI state is set with postValue, so request callbacks and callers on any thread can update
     * it.
     */
    private final MutableLiveData<Boolean> _progressLoadingVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> _preparationTimeViewVisible = new MutableLiveData<>();

    public final LiveData updatePreparationTime = _updatePreparationTime;
    public final LiveData stopUpdatedPreparationTime = _stopUpdatedPreparationTime;
    public final LiveData<VolleyError> showErrorMessage = _showErrorMessage;
    public final LiveData<Boolean> progressLoadingVisible = _progressLoadingVisible;
    public final LiveData<Boolean> preparationTimeViewVisible = _preparationTimeViewVisible;

    /**
     * Venue last passed to setCurrentVenue; it is null until then, and the getters that check for
     * null return no data in that case.
     */
    private Venue venue;

    public OrderListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shows progress, wraps the week, the time and the property type's title in a request body,
     * and adds the request to the shared Volley queue; the result arrives later through the
     * callbacks built in updatePreparationTimeRequest.
     */
    public void updatePreparationTime(int entityId, int week, int preparationTime, PropertyType propertyType) {
        _progressLoadingVisible.postValue(true);
        TemporarilyUpdateEntityRequestBody updateItem = new TemporarilyUpdateEntityRequestBody(week, preparationTime, propertyType.getTitle());
        VolleySingleton.getInstance(getApplication().getApplicationContext()).addToRequestQueue(updatePreparationTimeRequest(entityId, updateItem));
    }

    /**
     * Same flow as updatePreparationTime, but queues a stop request for the temporary entry
     * updatedId of entity entityId.
     */
    public void resetPreparationTime(int entityId, String updatedId) {
        _progressLoadingVisible.postValue(true);
        VolleySingleton.getInstance(getApplication().getApplicationContext()).addToRequestQueue(stopPreparationTimeRequest(entityId, updatedId));
    }

    private UpdatePreparationTimeRequest updatePreparationTimeRequest(int entityId, TemporarilyUpdateEntityRequestBody updateItem) {
        return new UpdatePreparationTimeRequest(getApplication().getApplicationContext(), entityId, updateItem,
                response -> {
                    // A response without data is ignored, so there is no flag change and no event.
                    if (response != null && response.data != null) {
                        // Records in Settings that the tablet set this time; isUpdatedFromTablet
                        // and isReadyToHide read the flag back.
                        Settings.setUpdatedFromTablet(getApplication().getApplicationContext(), true);
                        _updatePreparationTime.call();
                    }
                }, this::handleError);
    }

    private StopPreparationTimeRequest stopPreparationTimeRequest(int id, String updatedId) {
        return new StopPreparationTimeRequest(getApplication().getApplicationContext(), id, updatedId,
                response -> {
                    if (response != null && response.data != null) {
                        // Clears the same flag on a successful stop, so isReadyToHide returns
                        // false afterwards.
                        Settings.setUpdatedFromTablet(getApplication().getApplicationContext(), false);
                        _stopUpdatedPreparationTime.call();
                    }
                }, this::handleError);
    }

    /**
     * Shared error callback for both requests: it posts the error for display and hides the
     * progress indicator.
     */
    private void handleError(VolleyError volleyError) {
        _showErrorMessage.postValue(volleyError);
        _progressLoadingVisible.postValue(false);
    }

    public void setCurrentVenue(Venue venue) {
        this.venue = venue;
    }

    public Venue getVenue() {
        return venue;
    }

    @Nullable
    public Integer getVenuePickupTime() {
        return venue != null ? venue.getPickupTime() : null;
    }

    /**
     * True only when the venue has at least one temporary entry of type VENUE; a null venue, a
     * null or empty array, or entries of other types all give false.
     */
    public boolean shouldUpdateUI() {
        if (venue == null) {
            return false;
        }
        if (venue.getTemporaryUpdatedEntities() == null) {
            return false;
        }
        if (venue.getTemporaryUpdatedEntities().length == 0) {
            return false;
        }
        for (TemporaryUpdatedEntity temporaryUpdatedMenu : venue.getTemporaryUpdatedEntities()) {
            if (temporaryUpdatedMenu.getType() == TemporaryUpdatedEntity.ParentType.VENUE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first VENUE-type entry, or null if there is none. Unlike
     * shouldUpdateUI it does not check venue or its entity array for null, so both must be
     * non-null, e.g. after shouldUpdateUI() returned true.
     */
    public String getUpdatedItemId() {
        String itemId = null;
        for (TemporaryUpdatedEntity temporary : venue.getTemporaryUpdatedEntities()) {
            if (temporary.getType() == TemporaryUpdatedEntity.ParentType.VENUE) {
                itemId = temporary.getId();
                break;
            }
        }
        return itemId;
    }

    @Nullable
    public String getOrderTypeValues() {
        // CollectionUtils.isEmpty treats a null list as empty, so a missing or empty list returns
        // null, as a missing venue does.
        if (venue == null || CollectionUtils.isEmpty(venue.getOrderTypesValues())) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String orderType : venue.getOrderTypesValues()) {
            stringBuilder.append(orderType).append(" · ");
        }
        // Each value is followed by " · ", so for [A, B] the builder holds "A · B · ". Cutting
        // before the last "·" returns "A · B ", with the space before that separator kept.
        return stringBuilder.substring(0, stringBuilder.lastIndexOf("·")); // remove from last symbol " ·"
    }

    @Nullable
    public String getUntilDate() {
        if (venue == null) {
            return null;
        }
        if (venue.getTemporaryUpdatedEntities() == null) {
            return null;
        }
        if (venue.getTemporaryUpdatedEntities().length == 0) {
            return null;
        }
        // Only the first VENUE-type entry counts; DateUtils converts its end date with the venue
        // timezone offset, and the result is shown as 24-hour HH:mm, or null when no date comes
        // back.
        for (TemporaryUpdatedEntity temporaryUpdatedMenu : venue.getTemporaryUpdatedEntities()) {
            if (temporaryUpdatedMenu.getType() == TemporaryUpdatedEntity.ParentType.VENUE) {
                Date date = DateUtils.getDateWithTimezone(venue.timezone.offset, temporaryUpdatedMenu.getDateUntil());
                return date != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date) : null;
            }
        }
        return null;
    }

    public void shouldShowPreparationTimeView(boolean isShow) {
        _preparationTimeViewVisible.postValue(isShow);
    }

    public void setOpenedOverlay(boolean isOpened) {
        Settings.setOpenedPreparationTimeOverlay(getApplication().getApplicationContext(), isOpened);
    }

    public boolean isOpenedOverlay() {
        return Settings.isOpenedPreparationTimeOverlay(getApplication().getApplicationContext());
    }

    public boolean isUpdatedFromTablet(){
        return Settings.isUpdatedFromTablet(getApplication().getApplicationContext());
    }

    /**
     * True when no venue-level temporary time remains, the overlay is marked opened and the
     * updated-from-tablet flag is set.
     */
    public boolean isReadyToHide(){
        return !shouldUpdateUI() && isOpenedOverlay() && isUpdatedFromTablet();
    }
}
