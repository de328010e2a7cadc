/*
 * Dialog preference that edits an RGB color stored as a single int, using three seek bars, one per
 * channel. The dialog view is built in code, and the current color is split into red, green and
 * blue fields that set the bars. Each bar move rebuilds color by replacing that channel's bits,
 * repaints an opaque preview and notifies change listeners. The value is persisted only when the
 * dialog's positive button is pressed.
 */
package com.renlerel.myimagewallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private Context    context;
    private int        defaultValue;
    /**
     * Upper bound of each bar, overridable by the android:max attribute; the default 255 matches
     * one 8-bit channel.
     */
    private int        maxValue   = 255;
    private int        color      = 0;
    private int        red        = 0;
    private int        green      = 0;
    private int        blue       = 0;

    private ImageView  colorPreview;
    private SeekBar    redSeekBar;
    private SeekBar    greenSeekBar;
    private SeekBar    blueSeekBar;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads android:defaultValue as an int straight from the XML attributes, falling back to
        // 0, which is black.
        this.defaultValue = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "defaultValue", 0);
        this.maxValue = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "max", maxValue);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button saves; cancelling discards the bar moves, although listeners
        // were already notified while dragging.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist()) {
                persistInt(color);
            }
        }
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        colorPreview = new ImageView(context);
        colorPreview.setMinimumHeight(30);
        // Temporary red, replaced further down by the loaded color.
        colorPreview.setBackgroundColor(0xFFFF0000);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 25;
        layout.addView(colorPreview, params);

        redSeekBar = new SeekBar(context);
        redSeekBar.setOnSeekBarChangeListener(this);
        redSeekBar.getProgressDrawable().setColorFilter(0xBBFF0000, PorterDuff.Mode.SRC_OVER);
        layout.addView(redSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        greenSeekBar = new SeekBar(context);
        greenSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.getProgressDrawable().setColorFilter(0xBB00FF00, PorterDuff.Mode.SRC_OVER);
        layout.addView(greenSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        blueSeekBar = new SeekBar(context);
        blueSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.getProgressDrawable().setColorFilter(0xBB0000FF, PorterDuff.Mode.SRC_OVER);
        layout.addView(blueSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Example: a stored 0x12AB34 gives red 0x12 (18), green 0xAB (171) and blue 0x34 (52).
        if (shouldPersist()) {
            color = getPersistedInt(defaultValue);
            red = (color & 0xFF0000) >> 16;
            green = (color & 0x00FF00) >> 8;
            blue = (color & 0x0000FF);
        }

        redSeekBar.setMax(maxValue);
        redSeekBar.setProgress(red);
        greenSeekBar.setMax(maxValue);
        greenSeekBar.setProgress(green);
        blueSeekBar.setMax(maxValue);
        blueSeekBar.setProgress(blue);
        // ORing with 0xFF000000 makes the preview fully opaque whatever alpha bits color holds.
        colorPreview.setBackgroundColor(color | 0xFF000000);

        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        // Runs each time the dialog is shown and reapplies the channel fields, which are set only
        // when the color is loaded, not by onProgressChanged.
        redSeekBar.setMax(maxValue);
        redSeekBar.setProgress(red);
        greenSeekBar.setMax(maxValue);
        greenSeekBar.setProgress(green);
        blueSeekBar.setMax(maxValue);
        blueSeekBar.setProgress(blue);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // When restore is true, the persisted color is used, or 0 when not persisting; otherwise
        // the default handed in by the framework is used and must be an Integer for the cast to
        // succeed.
        if (restore) {
            color = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
            red = (color & 0xFF0000) >> 16;
            green = (color & 0x00FF00) >> 8;
            blue = (color & 0x0000FF);
        } else {
            color = (Integer) defaultValue;
            red = (color & 0xFF0000) >> 16;
            green = (color & 0x00FF00) >> 8;
            blue = (color & 0x0000FF);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // Each bar replaces only its own channel and clears any alpha bits. Example: color
        // 0x12AB34 with the green bar at 0x40 gives (0x12AB34 & 0xFF00FF) | 0x4000 = 0x124034. The
        // final branch applies only to a bar other than these three.
        color = (seek == redSeekBar) ? (color & 0x00FFFF) | (value << 16)
                : (seek == greenSeekBar) ? (color & 0xFF00FF) | (value << 8)
                : (seek == blueSeekBar) ? (color & 0xFFFF00) | value : value;

        colorPreview.setBackgroundColor(color | 0xFF000000);
        // Listeners receive the combined color, as it would be stored.
        this.callChangeListener(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }
}
