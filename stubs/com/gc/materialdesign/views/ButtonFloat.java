// Stand-in for the material design library's floating action button
// (com.gc.materialdesign.views.ButtonFloat), which no registry here serves: a platform ImageButton.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
