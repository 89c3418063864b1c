/*
 * A dialog shown while a temporary preparation time is active. It displays that time in minutes
 * and the activeUntil text passed in, and the Stop button calls the subclass's onFinished with no
 * arguments. The close icon calls the ModalCloseListener when one is set. initViews and initLabels
 * set every value once during construction, and nothing updates them afterwards.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.ModalCloseListener;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;

public abstract class PreparationTimeStopModal extends ConstraintLayout {

    private StringResourceManager resourceManager = StringResourceManager.get();
    private ModalCloseListener listener;

    public PreparationTimeStopModal(Context context, ModalCloseListener listener, int temporaryPrepTimeValue, String activeUntil) {
        super(context);
        this.listener = listener;
        initViews(temporaryPrepTimeValue, activeUntil);
    }

    private void initViews(int temporaryPrepTimeValue, String activeUntil) {
        View root = inflate(getContext(), R.layout.layout_stop_preparation_time, this);
        ImageView iconClose = root.findViewById(R.id.preparation_time_icon_close);
        MenuButton btnStop = root.findViewById(R.id.preparation_time_stop_button);
        MenuTextView labelActiveUntil = root.findViewById(R.id.preparation_time_label_active_until_value);
        MenuTextView labelTempPrepTime = root.findViewById(R.id.preparation_time_label_temp_prep_time_value);
        // Uses the same "time_in_minutes" resource and "minutes" parameter as the setup modal, so
        // both dialogs show the value the same way.
        String value = String.format("%d", temporaryPrepTimeValue);
        StringResourceParameter srpTimeInMinutes = new StringResourceParameter("minutes", value);
        labelTempPrepTime.setText(resourceManager.getString("time_in_minutes", srpTimeInMinutes));
        // activeUntil is shown exactly as passed in, with no formatting here.
        labelActiveUntil.setText(activeUntil);

        btnStop.setDefaultButtonBackground(getResources().getColor(R.color.systemError));
        btnStop.setText(resourceManager.getString("preparation_time_layover_active_button"));
        btnStop.setOnClickListener(v -> onFinished());
        // With a null listener, tapping the close icon does nothing.
        iconClose.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClose();
            }
        });

        initLabels(root);
    }

    /**
     * Sets only the fixed captions; initViews has already filled in the values.
     */
    private void initLabels(View root) {
        MenuTextView title = root.findViewById(R.id.preparation_time_title);
        title.setText(resourceManager.getString("preparation_time_layover_title"));

        MenuTextView labelTempPrepTime = root.findViewById(R.id.preparation_time_label_temp_prep_time);
        labelTempPrepTime.setText(resourceManager.getString("section_preparation_time_temporary"));

        MenuTextView labelActiveUntil = root.findViewById(R.id.preparation_time_label_active_until);
        labelActiveUntil.setText(resourceManager.getString("section_preparation_time_active_until"));

        MenuTextView labelPress = root.findViewById(R.id.preparation_time_label_press_stop);
        labelPress.setText(resourceManager.getString("preparation_time_layover_active_description"));
    }

    public abstract void onFinished();
}
