// Stand-in for the material design library's circular spinner
// (com.gc.materialdesign.views.ProgressBarCircularIndeterminate), which no registry here serves:
// the platform ProgressBar, whose default style is an indeterminate circle.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
