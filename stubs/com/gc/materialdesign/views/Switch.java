// Stand-in for the material design library's com.gc.materialdesign.views.Switch, which no registry
// here serves: the platform Switch under that name.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
