// Stand-in for the material design library's floating action button
// (com.gc.materialdesign.views.ButtonFloat), which no registry here serves: a platform Button, so its text shows.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
