/*
 * A labelled slider that reports a time in minutes. The seek bar's integer position is multiplied
 * by SLIDER_STEP, stored as progress, and shown in the title through the time_in_minutes string.
 * Construction inflates the layout, registers this view as the seek bar's listener, and builds the
 * track and thumb drawables in code. Callers set the range afterwards with setMinProgress and
 * setMaxProgress, and read the converted value back with getProgress.
 */
package app.menu.menutablet.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.menu.menutablet.R;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.VersionUtil;

public class SliderDefaultView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Minutes per seek bar position, so position 3 yields a progress of 15.
     */
    public static final int SLIDER_STEP = 5;

    /**
     * Both limits are held in seek bar positions, not minutes, and both are 0 until the setters
     * run, so the bar starts with a maximum of 0.
     */
    private double minProgress = 0, maxProgress = 0;
    private int progress = 0;
    private AppCompatSeekBar seekbar;
    private MenuTextView textviewTitle;
    private StringResourceManager resourceManager =  StringResourceManager.get();

    public SliderDefaultView(Context context) {
        super(context);
        initViews();
    }

    public SliderDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SliderDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View inflatedView = inflate(getContext(), R.layout.view_slider_default, this);

        textviewTitle = inflatedView.findViewById(R.id.text_view_title);
        seekbar = inflatedView.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);

        seekbar.setProgressDrawable(getProgressDrawable());
        seekbar.setThumb(getThumbDrawable());
        seekbar.setThumbOffset(0);

        seekbar.setMax((int) maxProgress);
    }

    private Drawable getProgressDrawable() {
        GradientDrawable grey = new GradientDrawable();
        grey.setShape(GradientDrawable.RECTANGLE);
        grey.setCornerRadius(20);
        grey.setColor(getContext().getResources().getColor(R.color.iconIdle));
        // The height is 2dp converted to pixels for the current display density, so the track
        // keeps the same physical thickness on every screen.
        grey.setSize(getMeasuredWidth(), (int) convertDpToPx(getContext(), 2));
        // When VersionUtil reports a version lower than Lollipop, the track gets a 10 pixel border
        // in the background colour, which visually narrows the bar; otherwise the border width is
        // 0.
        grey.setStroke(VersionUtil.isLowerSDKVersion(Build.VERSION_CODES.LOLLIPOP) ? 10 : 0, getContext().getResources().getColor(R.color.backgroundDefault));

        GradientDrawable green = new GradientDrawable();
        green.setShape(GradientDrawable.RECTANGLE);
        green.setCornerRadius(20);
        green.setColor(getContext().getResources().getColor(R.color.accentDefault));
        green.setSize(getMeasuredWidth(), (int) convertDpToPx(getContext(), 2));
        green.setStroke(VersionUtil.isLowerSDKVersion(Build.VERSION_CODES.LOLLIPOP) ? 10 : 0, getContext().getResources().getColor(R.color.backgroundDefault));

        // Clipping horizontally from the left makes the green layer show only the filled fraction,
        // which the seek bar sets from its progress level.
        ClipDrawable clipDrawable = new ClipDrawable(green, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{grey, clipDrawable});
        // ProgressBar looks up the layer with android.R.id.progress to apply its level, and treats
        // the android.R.id.background layer as the unfilled track.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);

        return progressDrawable;
    }

    private Drawable getThumbDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getContext().getResources().getColor(R.color.backgroundDefault));
        drawable.setSize((int) (convertDpToPx(getContext(), 34)), (int) (convertDpToPx(getContext(), 34)));
        drawable.setStroke((int) (convertDpToPx(getContext(), 1)), getContext().getResources().getColor(R.color.iconIdle));

        return drawable;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Position 0 maps to the minimum rather than to zero. With minProgress 2, position 0 gives
        // 10 minutes, while position 3 gives 15. Positions other than 0 are not compared with the
        // minimum.
        if (position == 0) {
            progress = (int) (minProgress * SLIDER_STEP);
        } else {
            progress = position * SLIDER_STEP;
        }
        setTextviewTitle(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private float convertDpToPx(Context context, float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

    /**
     * The value is only stored, and it takes effect the next time the bar reports position 0.
     */
    public void setMinProgress(double minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * This also updates the seek bar immediately. The int cast truncates any fraction, so 12.9
     * becomes a maximum of 12 positions, which with SLIDER_STEP is 60 minutes.
     */
    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        seekbar.setMax((int) maxProgress);
    }

    public void setTextviewTitle(int value) {
        String timeMin = String.format("%d", value);
        StringResourceParameter parameter = new StringResourceParameter("minutes", timeMin);
        textviewTitle.setText(resourceManager.getString("time_in_minutes", parameter));
    }
}
