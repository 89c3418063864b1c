/*
 * A duration picker for disabling a menu item, whose buttons act like single-choice radio buttons
 * while selectedTime holds the choice. The constructor inflates and wires the buttons in
 * initViews, then builds buttonList, which clicks use to clear the previous selection. On submit,
 * categories and subcategories first get a confirmation dialog titled with the item name and
 * duration. Any other type goes straight to the subclass's onFinished, which receives the
 * duration's enum name. The close icon only notifies the ModalCloseListener, which setListener can
 * replace at any time.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.ModalCloseListener;
import app.menu.menutablet.models.DisableDuration;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.AlertDialogBuilder;
import app.menu.menutablet.utils.Settings;

import java.util.ArrayList;
import java.util.List;

public abstract class TimeSelectionModal extends ConstraintLayout {

    /**
     * These hour counts feed both the hour button labels and the dialog titles, so changing a
     * value changes both texts together.
     */
    private int ONE_HOUR_DISABLE = 1;
    private int FOUR_HOURS_DISABLE = 4;

    /**
     * itemType selects the confirmation flow in handleDisableClicked and must not be null, because
     * switching on a null String throws. itemName is inserted into the dialog titles.
     */
    private String itemType, itemName;

    private MenuTextView modalTitle;
    private MenuButton btn1, btn2, btn3, btn4;
    private List<MenuButton> buttonList;

    /**
     * This starts as TODAY with btn1 selected, so submitting without touching a button disables
     * the item until the end of the day.
     */
    private DisableDuration selectedTime;

    private StringResourceManager resourceManager = StringResourceManager.get();
    private ModalCloseListener listener;

    public TimeSelectionModal(Context context, String itemType, String itemName, ModalCloseListener listener) {
        super(context);
        this.listener = listener;
        this.itemType = itemType;
        this.itemName = itemName;
        initViews();
        // This runs after initViews because the list holds the button references that initViews
        // looks up. Clicks that need the list can only arrive once construction finishes.
        populateButtonList();
    }

    private void initViews () {
        View rootView = inflate(getContext(), R.layout.modal_time_selection, this);
        modalTitle = rootView.findViewById(R.id.modal_title);
        btn1 = rootView.findViewById(R.id.modal_button_1);
        btn2 = rootView.findViewById(R.id.modal_button_2);
        btn3 = rootView.findViewById(R.id.modal_button_3);
        btn4 = rootView.findViewById(R.id.modal_button_4);
        ImageView modalIconClose = rootView.findViewById(R.id.modal_icon_close);
        MenuButton submitButton = rootView.findViewById(R.id.modal_submit_button);

        modalTitle.setText(resourceManager.getString("select_duration"));
        btn1.setText(resourceManager.getString("until_the_end_of_the_day"));

        String timeHourOne = String.format("%d", ONE_HOUR_DISABLE);
        String timeHourFour = String.format("%d", FOUR_HOURS_DISABLE);
        submitButton.setText(resourceManager.getString("disable"));

        btn1.setSelected(true);
        selectedTime = DisableDuration.TODAY;

        // btn1 keeps its layout-defined background here, while the other three duration buttons
        // get backgroundPoop.
        submitButton.setDefaultButtonBackground(getResources().getColor(R.color.buttonDefault));
        btn2.setDefaultButtonBackground(getResources().getColor(R.color.backgroundPoop));
        btn3.setDefaultButtonBackground(getResources().getColor(R.color.backgroundPoop));
        btn4.setDefaultButtonBackground(getResources().getColor(R.color.backgroundPoop));
        // The cast assumes btn1 sits inside a LinearLayout in modal_time_selection. The weight set
        // below decides how wide btn1 is relative to its siblings.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn1.getLayoutParams();

        // With the setting on, four durations are offered: today, one hour, four hours and
        // indefinitely, and btn1 gets a weight of 1.
        if (Settings.isAllowDisableProduct(getContext())) {
            params.weight = 1;
            btn1.setLayoutParams(params);
            btn2.setVisibility(VISIBLE);
            btn2.setText(resourceManager.getString("time_in_hours", new StringResourceParameter("hours", timeHourOne)));
            btn3.setText(resourceManager.getString("time_in_hours", new StringResourceParameter("hours", timeHourFour)));
            btn4.setText(resourceManager.getString("indefinitely"));

            btn1.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.TODAY));
            btn2.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.ONE_HOUR));
            btn3.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.FOUR_HOURS));
            btn4.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.INDEFINITELY));

        } else {
            // With the setting off, btn2 is hidden and btn1 takes a weight of 2 to fill its space.
            // btn3 and btn4 move down to one and four hours, and indefinitely is not offered.
            params.weight = 2;
            btn1.setLayoutParams(params);
            btn2.setVisibility(GONE);
            btn3.setText(resourceManager.getString("time_in_hours", new StringResourceParameter("hours", timeHourOne)));
            btn4.setText(resourceManager.getString("time_in_hours", new StringResourceParameter("hours", timeHourFour)));

            btn1.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.TODAY));
            // Clearing the handler means the hidden btn2 cannot set a duration.
            btn2.setOnClickListener(null);
            btn3.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.ONE_HOUR));
            btn4.setOnClickListener(view -> onTimeButtonClick(view, DisableDuration.FOUR_HOURS));
        }

        submitButton.setOnClickListener(view -> {
            handleDisableClicked();
        });

        modalIconClose.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setListener(ModalCloseListener listener) {
        this.listener = listener;
    }

    private void populateButtonList() {
        // btn2 is in the list even when it is hidden, and clearing its selection state then has no
        // visible effect.
        buttonList = new ArrayList<MenuButton>() {{
            add(btn1);
            add(btn2);
            add(btn3);
            add(btn4);
        }};
    }

    /**
     * Clearing every button before selecting the clicked one leaves exactly one button shown as
     * selected. The parameter shadows the field, which is why the assignment uses this.
     */
    private void onTimeButtonClick(View view, DisableDuration selectedTime) {
        MenuButton button = (MenuButton) view;
        invalidateSelected();
        button.setSelected(true);
        this.selectedTime = selectedTime;
    }

    private void invalidateSelected() {

        for (MenuButton button: buttonList) {
            button.setSelected(false);
        }
    }

    private void handleDisableClicked() {

        // Only these two types ask for confirmation; any other non-null type calls onFinished
        // immediately.
        switch (itemType) {
            case "categories":

                String categoryTitle = getSelectedTimeString(true);
                String categoryMessage = resourceManager.getString("disable_category_description_modal");

                AlertDialogBuilder categoryDialog = new AlertDialogBuilder(getContext(), categoryTitle, categoryMessage, resourceManager
                        .getString("disable"), (dialogInterface, i) -> {
                    // selectedTime.name() yields the enum constant's name, for example FOUR_HOURS,
                    // and that string is what subclasses receive.
                    onFinished(selectedTime.name());
                });

                categoryDialog.setNegativeButtonTitle(resourceManager.getString("cancel"));
                categoryDialog.show();
                break;
            case "subcategories":
                // Passing false picks the subcategory templates, which use the subcategoryName
                // parameter instead of categoryName.
                String subcategoryTitle = getSelectedTimeString(false);
                String subcategoryMessage = resourceManager.getString("disable_subcategory_description_modal");

                AlertDialogBuilder subcategoryDialog = new AlertDialogBuilder(getContext(), subcategoryTitle, subcategoryMessage, resourceManager
                        .getString("disable"), (dialogInterface, i) -> {
                    onFinished(selectedTime.name());
                });
                subcategoryDialog.setNegativeButtonTitle(resourceManager.getString("cancel"));
                subcategoryDialog.show();

                break;
            default:
                onFinished(selectedTime.name());
        }
    }

    /**
     * Builds the dialog title for the current selection, with isCategory choosing between the
     * category and subcategory templates and their own name parameter. Today uses a dedicated
     * until-end-of-day template. The other durations share the time template, filled with a nested
     * time string.
     */
    private String getSelectedTimeString(boolean isCategory) {
        switch (selectedTime) {
            case TODAY:
                if (isCategory) {
                    return resourceManager.getString("disable_category_until_end_of_the_day_title_modal", new StringResourceParameter("categoryName", itemName));
                }
                return resourceManager.getString("disable_subcategory_until_end_of_the_day_title_modal", new StringResourceParameter("subcategoryName", itemName));

            case ONE_HOUR:
                if (isCategory) {
                    // The inner lookup builds the localized hour text first, for example from
                    // hours 1, and that text becomes the time parameter of the outer title.
                    StringResourceParameter timeCategoryHoursOne = new StringResourceParameter("time",
                            resourceManager.getString("time_in_hours", new StringResourceParameter("hours", String.valueOf(ONE_HOUR_DISABLE))));
                    return resourceManager.getString("disable_category_time_title_modal",
                            new StringResourceParameter("categoryName", itemName),
                            timeCategoryHoursOne);
                }

                StringResourceParameter timeSubcategoryHoursOne = new StringResourceParameter("time",
                        resourceManager.getString("time_in_hours", new StringResourceParameter("hours", String.valueOf(ONE_HOUR_DISABLE))));
                return resourceManager.getString("disable_subcategory_time_title_modal",
                        new StringResourceParameter("subcategoryName", itemName),
                        timeSubcategoryHoursOne);

            case FOUR_HOURS:
                if (isCategory) {
                    StringResourceParameter timeCategoryHoursFour = new StringResourceParameter("time",
                            resourceManager.getString("time_in_hours", new StringResourceParameter("hours", String.valueOf(FOUR_HOURS_DISABLE))));
                    return resourceManager.getString("disable_category_time_title_modal",
                            new StringResourceParameter("categoryName", itemName),
                            timeCategoryHoursFour);
                }

                StringResourceParameter timeSubcategoryHoursFour = new StringResourceParameter("time",
                        resourceManager.getString("time_in_hours", new StringResourceParameter("hours", String.valueOf(FOUR_HOURS_DISABLE))));
                return resourceManager.getString("disable_subcategory_time_title_modal",
                        new StringResourceParameter("subcategoryName", itemName),
                        timeSubcategoryHoursFour);

            // For indefinitely, the plain indefinitely string becomes the time parameter instead
            // of an hour count.
            case INDEFINITELY:
                if (isCategory) {
                    StringResourceParameter timeCategoryIndefinitely = new StringResourceParameter("time", resourceManager.getString("indefinitely"));
                    return resourceManager.getString("disable_category_time_title_modal",
                            new StringResourceParameter("categoryName", itemName),
                            timeCategoryIndefinitely);
                }

                StringResourceParameter timeSubcategoryIndefinitely = new StringResourceParameter("time", resourceManager.getString("indefinitely"));
                return resourceManager.getString("disable_subcategory_time_title_modal",
                        new StringResourceParameter("subcategoryName", itemName),
                        timeSubcategoryIndefinitely);
            // Any other duration yields an empty title.
            default:
                return "";
        }
    }

    /**
     * Called when the selected duration is submitted.
     *
     * @param timeSlot name of the selected {@link DisableDuration}
     */
    public abstract void onFinished(String timeSlot);
}
