/*
 * A dialog for setting a temporary preparation time. The user picks one of three durations, with
 * the half-hour button preselected, and sets a slider value; Apply passes both to the subclass's
 * onFinished. The constructor stores listener and brand before initViews, which reads brand for
 * the slider range. It fills buttonList only after initViews has found the buttons, because
 * onTimeButtonClick clears the selection through that list. The close icon only calls the
 * ModalCloseListener, if one was given.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.menu.menutablet.R;
import app.menu.menutablet.callbacks.PreparationTimeDuration;
import app.menu.menutablet.listeners.ModalCloseListener;
import app.menu.menutablet.models.Brand;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PreparationTimeModal extends ConstraintLayout {

    private MenuButton btn30Min;
    private MenuButton btn1h;
    private MenuButton btn3h;
    private SliderDefaultView sliderDefaultView;
    /**
     * Kept in step with the highlighted button: HALF_HOUR's minutes at the start, updated by
     * onTimeButtonClick, and read when Apply is tapped.
     */
    private int selectedTime = PreparationTimeDuration.HALF_HOUR.getMinutes();
    /**
     * Used only to clear the selection. It stays null until the constructor's last step fills it.
     */
    private List<MenuButton> buttonList;
    private StringResourceManager resourceManager = StringResourceManager.get();
    private ModalCloseListener listener;
    private Brand brand;

    public PreparationTimeModal(Context context, ModalCloseListener listener, int temporaryPrepTimeValue, String changeOrderTypes, Brand brand) {
        super(context);
        this.listener = listener;
        this.brand = brand;
        initViews(temporaryPrepTimeValue, changeOrderTypes);
        populateButtonList();
    }

    private void initViews(int temporaryPrepTimeValue, String changeOrderTypes) {
        View root = inflate(getContext(), R.layout.layout_setup_preparation_time, this);
        btn30Min = root.findViewById(R.id.preparation_time_button_30_min);
        btn1h = root.findViewById(R.id.preparation_time_button_1_h);
        btn3h = root.findViewById(R.id.preparation_time_button_3_h);
        ImageView iconClose = root.findViewById(R.id.preparation_time_icon_close);
        MenuButton btnApply = root.findViewById(R.id.preparation_time_apply_button);
        sliderDefaultView = root.findViewById(R.id.preparation_time_slider);
        // Slider progress is counted in SLIDER_STEP units. The 1.0 factor forces floating-point
        // division for the minimum, so a minimum that is not a multiple of the step keeps its
        // fraction.
        sliderDefaultView.setMinProgress((1.0 * brand.getMinPreparationTime()) / SliderDefaultView.SLIDER_STEP);
        sliderDefaultView.setMaxProgress(brand.getMaxPreparationTime() / SliderDefaultView.SLIDER_STEP);
        sliderDefaultView.setTextviewTitle(brand.getMinPreparationTime());
        MenuTextView labelTemporaryPrepTime = root.findViewById(R.id.preparation_time_label_default_value);
        // Shows the current temporary value through the "time_in_minutes" resource, with the
        // number passed as the "minutes" parameter.
        String value = String.format("%d", temporaryPrepTimeValue);
        StringResourceParameter srpTimeInMinutes = new StringResourceParameter("minutes", value);
        labelTemporaryPrepTime.setText(resourceManager.getString("time_in_minutes", srpTimeInMinutes));
        MenuTextView labelChangeOrderTypes = root.findViewById(R.id.preparation_time_label_change_order_types);
        labelChangeOrderTypes.setText(changeOrderTypes);

        // This preselection must agree with the selectedTime default. Otherwise Apply would send a
        // duration that no highlighted button shows.
        btn30Min.setSelected(true);
        selectedTime = PreparationTimeDuration.HALF_HOUR.getMinutes();
        btn1h.setDefaultButtonBackground(getResources().getColor(R.color.backgroundPoop));
        btn3h.setDefaultButtonBackground(getResources().getColor(R.color.backgroundPoop));
        // Each button passes its own duration, so onTimeButtonClick needs no lookup from view to
        // duration.
        btn30Min.setOnClickListener(
            view -> onTimeButtonClick(view, PreparationTimeDuration.HALF_HOUR)
        );
        btn1h.setOnClickListener(
            v -> onTimeButtonClick(v, PreparationTimeDuration.ONE_HOUR)
        );
        btn3h.setOnClickListener(
            v -> onTimeButtonClick(v, PreparationTimeDuration.THREE_HOURS)
        );
        btnApply.setDefaultButtonBackground(getResources().getColor(R.color.buttonDefault));
        btnApply.setText(resourceManager.getString("preparation_time_layover_button"));
        // Reads the chosen duration and the slider progress when Apply is tapped, not at setup.
        btnApply.setOnClickListener(
            v -> onFinished(selectedTime, sliderDefaultView.getProgress())
        );
        iconClose.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClose();
            }
        });

        initLabels(root);
    }

    private void initLabels(View root) {
        String min = String.format("%d", PreparationTimeDuration.HALF_HOUR.getMinutes());
        StringResourceParameter srpTimeInMinutes = new StringResourceParameter("minutes", min);
        btn30Min.setText(resourceManager.getString("time_in_minutes", srpTimeInMinutes));

        // toHours truncates, so the label shows whole hours only; a 90-minute duration would read
        // 1.
        String hours = String.format("%d", TimeUnit.MINUTES.toHours(PreparationTimeDuration.ONE_HOUR.getMinutes()));
        StringResourceParameter srpTimeInHours = new StringResourceParameter("hours", hours);
        btn1h.setText(resourceManager.getString("time_in_hours", srpTimeInHours));

        String hrs = String.format("%d", TimeUnit.MINUTES.toHours(PreparationTimeDuration.THREE_HOURS.getMinutes()));
        StringResourceParameter srpTimeInHrs = new StringResourceParameter("hours", hrs);
        btn3h.setText(resourceManager.getString("time_in_hours", srpTimeInHrs));

        MenuTextView title = root.findViewById(R.id.preparation_time_title);
        title.setText(resourceManager.getString("preparation_time_layover_title"));

        MenuTextView labelChange = root.findViewById(R.id.preparation_time_label_change);
        labelChange.setText(resourceManager.getString("preparation_time_layover_description"));

        MenuTextView labelDefault = root.findViewById(R.id.preparation_time_label_default);
        labelDefault.setText(resourceManager.getString("section_preparation_time_default"));

        MenuTextView labelTemporarily = root.findViewById(R.id.preparation_time_label_temporarily);
        labelTemporarily.setText(resourceManager.getString("section_preparation_time_temporary"));

        MenuTextView labelAvtiveFor = root.findViewById(R.id.preparation_time_label_active_for);
        labelAvtiveFor.setText(resourceManager.getString("section_preparation_time_active_for"));
    }

    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass whose initialiser adds
     * the three buttons. As an inner class, it also keeps a reference to this modal.
     */
    private void populateButtonList() {
        buttonList = new ArrayList<MenuButton>() {{
            add(btn30Min);
            add(btn1h);
            add(btn3h);
        }};
    }

    /**
     * Clears all three buttons first, so exactly one stays selected after any tap. The cast holds
     * because only the three MenuButtons call this method.
     */
    private void onTimeButtonClick(View view, PreparationTimeDuration prepTimeDuration) {
        MenuButton tappedButton = (MenuButton) view;
        invalidateSelected();
        tappedButton.setSelected(true);
        selectedTime = prepTimeDuration.getMinutes();
    }

    private void invalidateSelected() {
        for (MenuButton button : buttonList) {
            button.setSelected(false);
        }
    }

    /**
     * Called by Apply with the chosen minutes and the slider progress in step units; each subclass
     * decides what to do with them.
     */
    public abstract void onFinished(int timeInMinutes, int temporaryPrepTimeSliderProgressValue);
}
