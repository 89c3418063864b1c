/*
 * ImageView that loads remote images through Glide, center-cropped with 8 dp rounded corners, and
 * shows a rounded rectangle in a solid colour as the placeholder. setImageUrl first starts a
 * placeholder-only request, then starts a second request for the image into the same view if the
 * URL is non-empty.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.menu.menutablet.R;
import app.menu.menutablet.utils.GlideApp;
import app.menu.menutablet.utils.Utils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MenuImageView extends AppCompatImageView {

    private final float cornerRadius;

    public MenuImageView(Context context) {
        super(context);
        // 8 dp is converted to pixels and truncated to a whole number; RoundedCorners later
        // receives the same value.
        cornerRadius = (int) Utils.convertDpToPixel(8f, context);
    }

    public MenuImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = (int) Utils.convertDpToPixel(8f, context);
    }

    public MenuImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = (int) Utils.convertDpToPixel(8f, context);
    }

    public void setImageUrl(String imageUrl) {
        // The view is made visible and given the backgroundPoop placeholder request before
        // anything else, so an empty or null URL skips the image request and keeps only that
        // placeholder request.
        setVisibility(VISIBLE);
        setDefaultPlaceholderColor(ContextCompat.getColor(getContext(), R.color.backgroundPoop));
        if (!TextUtils.isEmpty(imageUrl) && getContext() != null) {

            GlideApp.with(getContext().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(getDefaultDrawable(ContextCompat.getColor(getContext(), R.color.backgroundPoop)))
                    .transform(cornerRadius > 0 ? new MultiTransformation(new CenterCrop(), new RoundedCorners((int) cornerRadius)) : new CenterCrop())
                    .into(this);

        }
    }

    private Drawable getDefaultDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        // Uses the same radius as the loaded image, so placeholder and image share one outline.
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    public void setDefaultPlaceholderColor(@ColorInt int color) {
        if (getContext() != null) {
            GlideApp.with(getContext().getApplicationContext())
                    .load("")
                    .placeholder(getDefaultDrawable(color))
                    .transform(cornerRadius > 0 ? new MultiTransformation(new CenterCrop(), new RoundedCorners((int) cornerRadius)) : new CenterCrop())
                    .into(this);
        }
    }
}
