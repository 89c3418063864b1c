/*
 * A dispatch confirmation panel that inflates its layout into itself and takes its title,
 * description and button text from the shared string manager. The two exits go to different
 * parties: pressing send calls the subclass's onFinished, and the close icon calls the
 * ModalCloseListener given at construction. The subclass therefore decides what sending does, and
 * the listener decides how the panel is dismissed.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.ModalCloseListener;
import app.menu.menutablet.resources.StringResourceManager;

public abstract class SendToDispatchModal extends ConstraintLayout {

    private StringResourceManager resources = StringResourceManager.get();
    /**
     * Both constructors set this before initViews runs, and the close icon's click handler reads
     * it later, when the icon is pressed.
     */
    private final ModalCloseListener listener;

    public SendToDispatchModal(Context context, AttributeSet attrs, ModalCloseListener listener) {
        super(context, attrs);
        this.listener = listener;
        initViews();
    }

    public SendToDispatchModal(Context context, ModalCloseListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews () {
        // Inflating with this as the root attaches the layout's views to this panel, so the
        // findViewById lookups below search only its own children.
        View rootView = inflate(getContext(), R.layout.modal_send_to_dispatch, this);
        MenuTextView modalTitle = rootView.findViewById(R.id.dsp_modal_title);
        MenuTextView modalDescription = rootView.findViewById(R.id.dsp_modal_description);
        MenuButton sendButton = rootView.findViewById(R.id.dsp_send_button);
        ImageView modalIconClose = rootView.findViewById(R.id.dsp_modal_icon_close);

        modalTitle.setText(getString("send_to_dispatch"));
        modalDescription.setText(getString("send_order_to_dispatch"));
        sendButton.setText(getString("send_to_dispatch"));
        sendButton.setOnClickListener(view -> onFinished());
        modalIconClose.setOnClickListener(view -> {
            listener.onClose();
        });
    }

    protected String getString(String key) {
        return resources.getString(key);
    }

    public abstract void onFinished();
}
