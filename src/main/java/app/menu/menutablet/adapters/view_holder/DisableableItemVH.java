/*
 * Abstract base for rows showing a disableable item's title and a line of disabled status text.
 * bind stores the item in disableable, which handleItemState, the subclasses' button and image
 * handlers and their click lambdas all read, so bind must run before any of them. The status text
 * is looked up by key in StringResourceManager, with the until-time formatted using the venue's
 * timezone offset.
 */
package app.menu.menutablet.adapters.view_holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemState;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.DateUtils;
import app.menu.menutablet.views.MenuTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DisableableItemVH extends RecyclerView.ViewHolder {

    /**
     * Fetched once per holder when it is constructed.
     */
    protected StringResourceManager resources = StringResourceManager.get();
    protected Disableable disableable;
    protected MenuTextView tvTitle;
    protected MenuTextView tvDisableUntil;

    public DisableableItemVH(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.item_title);
        tvDisableUntil = itemView.findViewById(R.id.item_disabled_until);
    }

    protected void bind(Disableable item) {
        disableable = item;
        setTitle(item.getTitle());
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    protected void handleItemState(boolean isEnabled, Context context) {
        if (isEnabled) {
            tvDisableUntil.setVisibility(View.GONE);
        } else {
            tvDisableUntil.setVisibility(View.VISIBLE);
            String disabledText;
            // DISABLED_BY_POS takes precedence over any date; otherwise a null until-date selects
            // disabled_in_CMS, and a set date fills the "time" parameter of disabled_until.
            if (disableable.getState() == DisableableItemState.DISABLED_BY_POS_STATE) {
                disabledText = getString("disabled_by_pos");
            } else
                disabledText = disableable.getUntilDisableDate() == null ? getString("disabled_in_CMS") : getString("disabled_until", new StringResourceParameter("time", getFormattedDisableDate(disableable.getUntilDisableDate())));
            tvDisableUntil.setVisibility(View.VISIBLE);
            tvDisableUntil.setText(disabledText);
        }
    }

    private String getFormattedDisableDate(Date date) {
        // Converts with the venue's timezone offset and formats as 24-hour HH:mm, e.g. 14:05; a
        // null converted date yields an empty string.
        Date disableDate = DateUtils.getDateWithTimezone(TabletService.getInstance(itemView.getContext()).getVenue().timezone.offset, date);
        if (disableDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return sdf.format(disableDate);
        }
        return "";
    }

    protected String getString(String key, StringResourceParameter... parameters) {
        return resources.getString(key, parameters);
    }

}
