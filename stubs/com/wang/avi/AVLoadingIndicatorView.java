// Stand-in for the AVLoadingIndicatorView library (not served here): the platform's spinner.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    private String indicatorName;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the name; the platform spinner is drawn whatever it is. */
    public void setIndicator(String name) {
        indicatorName = name;
    }

    /**
     * This shows at once, while the library delays show and hide.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
