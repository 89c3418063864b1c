/*
 * Builds an error dialog view by inflating its layout into itself, and lets callers fill in the
 * title and description. The close button reports to the listener given at construction, which
 * decides what closing does.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.ModalCloseListener;

public class ErrorModal extends RelativeLayout {

    private ImageView ivIcon;
    private ImageButton ibClose;
    private TextView tvTitle;
    private TextView tvDescription;

    private final ModalCloseListener listener;

    public ErrorModal(Context context, ModalCloseListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    public ErrorModal(Context context, @Nullable AttributeSet attrs, ModalCloseListener listener) {
        super(context, attrs);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout as its children, so the ids below
        // are found inside this view.
        View view = inflate(getContext(), R.layout.layout_error_dialog, this);
        ivIcon = view.findViewById(R.id.imageViewIcon);
        ibClose = view.findViewById(R.id.buttonClose);
        tvTitle = view.findViewById(R.id.textViewTitle);
        tvDescription = view.findViewById(R.id.textViewBody);
        ibClose.setOnClickListener((v) -> listener.onClose());
        // Tints the layout's icon: SRC_IN keeps the drawable's shape and paints it entirely in the
        // systemError colour.
        ivIcon.getDrawable().setColorFilter(getResources().getColor(R.color.systemError), PorterDuff.Mode.SRC_IN);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    public void setDescription(String description) {
        this.tvDescription.setText(description);
    }
}
