/*
 * Shows a list of minute values as a single-choice column of buttons and reports the chosen value.
 * setData wraps each value in a Data record holding its index and a selected flag, with index 0
 * selected. onBindViewHolder labels each button from the "time_in_minutes" string and styles it
 * from that flag. A click moves the flag and selectedPosition together and asks for both affected
 * rows to be rebound, and getDelayedTime reads the value at selectedPosition.
 */
package app.menu.menutablet.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.TypefaceProvider;
import app.menu.menutablet.views.MenuButton;

import java.util.ArrayList;
import java.util.List;

public class OrderDelayTimesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private StringResourceManager resources = StringResourceManager.get();

    private List<Data> times;

    /**
     * Index of the one Data whose isSelected is true; the click handler and getDelayedTime rely on
     * the two staying in step.
     */
    private int selectedPosition;

    public OrderDelayTimesAdapter(Context context, List<Integer> times) {
        this.context = context;
        setData(times);
    }

    /**
     * Each Data keeps its own index so a click can find its row from the view tag alone, since
     * recycled buttons have no fixed position. Example: times [10, 20, 30] gives entries (0, 10,
     * selected), (1, 20), (2, 30).
     */
    private void setData(List<Integer> times) {
        this.times = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            this.times.add(new Data(i, times.get(i), i == 0));
        }
        selectedPosition = 0;
    }

    /**
     * Returns the minutes of the selected entry; with an empty times list there is no entry at
     * index 0 and the get call throws.
     */
    public int getDelayedTime() {
        return times.get(selectedPosition).time;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every button starts in the unselected look; onBindViewHolder restyles it when the bound
        // entry is selected, so a recycled button never keeps the look of its previous row.
        return new TimeViewHolder(getTimeButtonView());
    }

    private View getTimeButtonView() {
        return getNonSelectedStyle(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeViewHolder viewHolder = (TimeViewHolder) holder;
        Data item = getItem(position);
        // The string is filled with the plain number, so a time of 15 is passed as minutes = "15".
        StringResourceParameter parameter = new StringResourceParameter("minutes", String.valueOf(item.time));
        viewHolder.setText(resources.getString("time_in_minutes", parameter));
        viewHolder.setStyle(item.isSelected);
        // The tag is reset on each bind so the listener reads the entry this view shows now, not
        // the one it was created for.
        viewHolder.setTag(item);

        viewHolder.setOnClickListener(view -> {
            Data clickedItem = (Data) view.getTag();
            // Clicking the button that is already selected does nothing, so no rows are redrawn.
            if (selectedPosition == clickedItem.position) {
                return;
            }

            // The old row is cleared and notified before selectedPosition is overwritten; in the
            // other order the row that must turn unselected would be lost.
            times.get(selectedPosition).isSelected = false;
            notifyItemChanged(selectedPosition);
            times.get(clickedItem.position).isSelected = true;
            notifyItemChanged(clickedItem.position);
            selectedPosition = clickedItem.position;

        });
    }

    @Override
    public int getItemCount() {
        return times != null ? times.size() : 0;
    }

    private Data getItem(int position) {
        return times.get(position);
    }

    /**
     * Applies the unselected look, creating a STYLE_MEDIUM button only when given null. Layout,
     * background, text color, size and font are all set each time, so restyling a button that had
     * the selected look replaces those settings.
     */
    private MenuButton getNonSelectedStyle(MenuButton button) {
        if (button == null) {
            button = new MenuButton(context, MenuButton.STYLE_MEDIUM);
        }
        button.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.large_button_height)));
        ((LinearLayout.LayoutParams) button.getLayoutParams()).setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.margin_9));
        ((LinearLayout.LayoutParams) button.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_9);
        button.setBackground(context.getDrawable(R.drawable.medium_button_selector));
        button.setTextColor(context.getResources().getColor(R.color.buttonDefault));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.6f);
        button.setAllCaps(false);
        button.setFont(TypefaceProvider.Font.BOLD);
        return button;
    }

    /**
     * Same layout and text settings as the unselected look, but with the large button background
     * and the background color as text color; given null it creates a STYLE_LARGE button.
     */
    private MenuButton getSelectedStyle(MenuButton button) {
        if (button == null) {
            button = new MenuButton(context, MenuButton.STYLE_LARGE);
        }
        button.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.large_button_height)));
        ((LinearLayout.LayoutParams) button.getLayoutParams()).setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.margin_9));
        ((LinearLayout.LayoutParams) button.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_9);
        button.setBackground(context.getDrawable(R.drawable.large_button_selector));
        button.setTextColor(context.getResources().getColor(R.color.backgroundDefault));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.6f);
        button.setAllCaps(false);
        button.setFont(TypefaceProvider.Font.BOLD);
        return button;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setText(String text) {
            ((MenuButton) itemView).setText(text);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        /**
         * Restyles the existing button in place; the helpers build a new button only when passed
         * null, which itemView never is.
         */
        public void setStyle(boolean isSelected) {
            if (isSelected) {
                getSelectedStyle((MenuButton) itemView);
            } else {
                getNonSelectedStyle((MenuButton) itemView);
            }
        }

        public void setTag(Data data) {
            itemView.setTag(data);
        }
    }

    private class Data {

        int position;

        Integer time;

        boolean isSelected;

        Data(int position, Integer time, boolean isSelected) {
            this.position = position;
            this.time = time;
            this.isSelected = isSelected;
        }
    }
}
