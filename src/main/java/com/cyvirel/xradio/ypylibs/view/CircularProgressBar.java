package com.cyvirel.xradio.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress circle of the list screens.
 */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always indeterminate, so it spins and shows no progress value.
        setIndeterminate(true);
    }
}
