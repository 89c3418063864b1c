/*
 * Button with the app's typeface rules, solid rounded backgrounds with a disabled state, and an
 * animated processing look. startProcessing swaps in a purple-to-orange gradient and runs an
 * endless animator. The animator slides a window of colours along a precomputed ping-pong palette
 * and rewrites the gradient each frame. stopProcessing cancels it and restores the default solid
 * background. setSelected switches background and text between two colour pairs.
 */
package app.menu.menutablet.views;

import android.animation.ArgbEvaluator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.menu.menutablet.R;
import app.menu.menutablet.utils.TypefaceProvider;
import app.menu.menutablet.utils.Utils;

public class MenuButton extends AppCompatButton {

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font and style come from the MenuButton styleable; the TypedArray is recycled once both
        // strings have been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        String fontType = a.getString(R.styleable.MenuButton_buttonFont);
        String style = a.getString(R.styleable.MenuButton_style);
        setCustomFont(context, fontType);
        a.recycle();
        init(context, style);
    }

    public MenuButton(Context context, String style) {
        super(context);
        init(context, style);
    }

    private boolean isSelected = false;
    private boolean processing = false;

    private void init(Context context, String style) {
        setLetterSpacing(-0.02f);
    }

    private ValueAnimator processingAnimator;

    public void startProcessing() {

        int[] palette = new int[]{
                getResources().getColor(R.color.processPurple),
                getResources().getColor(R.color.processOrange)
        };

        ArgbEvaluator evaluator = new ArgbEvaluator();

        //gradient for buttons while in process mode
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setColors(palette);
        // Same 10.4 dp radius as the solid backgrounds, so the shape does not change when
        // processing starts or stops.
        gd.setCornerRadius(Utils.convertDpToPixel(10.4f, getContext()));
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        setBackground(gd);

        final int gradientSize = 3;
        final double gradientScale = 2.5;
        // ceil(3 * 2.5) = 8 colour stops are shown at once.
        final int animationViewCount = (int) Math.ceil(gradientSize * gradientScale);

        // rising half followed by the mirrored falling half
        final int[] gradientArray = new int[2 * (animationViewCount - 1)];

        // With 8 stops the array has 14 entries. Entries i = 0..7 blend from purple (dx 0) to
        // orange (dx 1) in steps of 1/7, and i = 8..13 copy entries 6 down to 1, so the cycle
        // never repeats either end colour.
        for (int i = 0; i < gradientArray.length; i++) {
            float dx = (float) i / (animationViewCount - 1);
            if (i < animationViewCount)
                gradientArray[i] = (int) evaluator.evaluate(dx, palette[0], palette[1]);
            else
                gradientArray[i] = gradientArray[gradientArray.length - i];
        }

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One animation cycle walks the window across all 14 entries. For example,
                // fraction 0.5 gives dx 7.0, position 7 and blend 0, and the stops read entries 7,
                // 8, ..., 13, 0, which runs from orange back to purple.
                float dx = gradientArray.length * animation.getAnimatedFraction();

                int position = (int) Math.floor(dx);
                int[] colors = new int[animationViewCount];

                float positionPercent = dx - position;

                for (int i = 0; i < colors.length; i++) {
                    // Each stop blends two neighbouring palette entries by the fractional part,
                    // and the modulo wraps the window past the end, so the colours move smoothly
                    // instead of jumping one entry per frame.
                    colors[i] = (int) evaluator.evaluate(positionPercent, gradientArray[(position + i) % gradientArray.length],
                            gradientArray[(position + i + 1) % gradientArray.length]);

                }

                // gd is already the background, so updating its colours redraws the button without
                // another setBackground.
                gd.setColors(colors);

            }
        };

        // Cancelling the earlier animator keeps two listeners from writing into different
        // gradients when startProcessing is called again.
        if (processingAnimator != null) {
            processingAnimator.cancel();
        }
        processingAnimator = TimeAnimator.ofFloat(0, 1);
        processingAnimator.setInterpolator(new LinearInterpolator());
        // Each pass takes 1000 ms, runs linearly and restarts forever, so the colours scroll at a
        // constant speed until stopProcessing.
        processingAnimator.setDuration(1000);
        processingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        processingAnimator.setRepeatMode(ValueAnimator.RESTART);
        processingAnimator.addUpdateListener(updateListener);
        processingAnimator.start();

        processing = true;

    }

    public void stopProcessing() {
        // Does nothing if processing never started; otherwise the gradient is replaced by the
        // solid buttonDefault background.
        if (processingAnimator != null) {
            processingAnimator.cancel();
            processing = false;
            setDefaultButtonBackground(getResources().getColor(R.color.buttonDefault));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        isSelected = selected;
        setDefaultButtonBackground(getResources().getColor(selected ? R.color.buttonDefault : R.color.backgroundPoop));
        setTextColor(getResources().getColor(selected ? R.color.backgroundDefault : R.color.buttonDefault));
    }

    public void setDefaultButtonBackground(int color) {
        GradientDrawable bg = getGradientDrawable(color);
        GradientDrawable bgDisabled = getGradientDrawable(getResources().getColor(R.color.buttonDisabled));
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so the disabled entry must come
        // before the empty set, which matches every state.
        drawable.addState(new int[]{
                -android.R.attr.state_enabled
        }, bgDisabled);
        drawable.addState(new int[]{}, bg);
        setBackground(drawable);
    }

    private GradientDrawable getGradientDrawable(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Two equal colours turn the linear gradient into a solid fill with the shared rounded
        // shape.
        gd.setColors(new int[]{color, color});
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setCornerRadius(Utils.convertDpToPixel(10.4f, getContext()));
        return gd;
    }

    public final static String STYLE_LARGE = "0";
    public final static String STYLE_MEDIUM = "1";
    public final static String STYLE_CIRCLE = "2";

    public void setFont(TypefaceProvider.Font font) {
        setTypeface(TypefaceProvider.getTypeFace(getContext(), font));
    }

    private void setCustomFont(Context context, @Nullable String fontAttributeValue) {
        // A missing attribute keeps the inherited typeface; "1" picks semibold, "2" bold, and any
        // other value regular.
        if (fontAttributeValue != null) {
            switch (fontAttributeValue) {
                case "1": {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.SEMIBOLD));
                    break;
                }
                case "2": {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.BOLD));
                    break;
                }
                default: {
                    setTypeface(TypefaceProvider.getTypeFace(context, TypefaceProvider.Font.REGULAR));
                    break;
                }
            }
        }
    }

}
