/*
 * Custom bottom bar built on the Material transient bar, showing its own inflated layouts instead
 * of the stock snackbar look. Two factories inflate either a plain or a dispatch layout. Each
 * strips the container's padding and background so that only the layout's own styling shows. The
 * fluent setters then reach into that content by view id. A nested callback fades the content in
 * and out as the bar appears and leaves.
 */
package app.menu.menutablet.views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.menu.menutablet.R;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class InfoSnackbar extends BaseTransientBottomBar<InfoSnackbar> {


    private InfoSnackbar(@NonNull ViewGroup parent, @NonNull View content, @NonNull ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static InfoSnackbar make(ViewGroup parent) {

        // attachToRoot is false because the base class places the content in its own container;
        // parent only supplies layout params here.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_snackbar, parent, false);
        final ContentViewCallback callback = new ContentViewCallback(content);
        InfoSnackbar snackbar = new InfoSnackbar(parent, content, callback);
        snackbar.getView().setPadding(0, 0, 0, 0);
        snackbar.getView().setBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
        // Shown for 2000 ms; setLength can change this afterwards.
        snackbar.setDuration(2000);
        return snackbar;

    }

    public static InfoSnackbar makeDispatch(ViewGroup parent) {

        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispatch_snackbar, parent, false);
        final ContentViewCallback callback = new ContentViewCallback(content);
        InfoSnackbar snackbar = new InfoSnackbar(parent, content, callback);
        // Full-width container. No duration is set here, so the base class default applies unless
        // setLength is called.
        snackbar.getView().setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        snackbar.getView().setPadding(0, 0, 0, 0);
        snackbar.getView().setBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
        return snackbar;

    }

    /**
     * Makes the whole layout root clickable; the inflated layout needs a view with id
     * dispatch_snackbar_root for this to find a view.
     */
    public InfoSnackbar setAction(final View.OnClickListener onClickListener) {
        getView().findViewById(R.id.dispatch_snackbar_root).setOnClickListener(onClickListener);
        return this;
    }

    public InfoSnackbar setText(final CharSequence message) {

        ((TextView) getView()
                .findViewById(R.id.textView))
                .setText(message);

        return this;

    }

    public InfoSnackbar setIconVisibility(final int visibility) {

        ImageView icon = getView().findViewById(R.id.icon_right_arrow);

        icon.setVisibility(visibility);

        // The white tint is applied only when the icon is shown; hiding it leaves the drawable
        // untouched.
        if (visibility == View.VISIBLE) {
            icon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        return this;

    }

    public InfoSnackbar setRootBackground(final int drawable) {

        getView()
                .findViewById(R.id.dispatch_snackbar_root)
                .setBackground(ContextCompat.getDrawable(getContext(), drawable));

        return this;

    }

    /**
     * length goes straight to setDuration, so it takes milliseconds or the base class LENGTH_
     * constants.
     */
    public InfoSnackbar setLength(final int length) {

        setDuration(length);

        return this;

    }

    /**
     * Holds the inflated content so the bar's show and hide animations can fade it; the base class
     * supplies delay and duration.
     */
    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {

        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {

            // Starts from fully transparent so the fade-in always runs the full 0 to 1 range, even
            // if an earlier fade left the content partly visible.
            ViewCompat.setAlpha(content, 0f);
            ViewCompat
                    .animate(content)
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay);

        }

        @Override
        public void animateContentOut(int delay, int duration) {

            ViewCompat.setAlpha(content, 1f);
            ViewCompat
                    .animate(content)
                    .alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay);

        }
    }

}
