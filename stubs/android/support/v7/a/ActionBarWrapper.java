// Stand-in for the Android support library's compat action bar (android.support.v7.app.ActionBar),
// which no registry here serves: forwards to the platform ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class ActionBarWrapper {

    private final ActionBar bar;

    ActionBarWrapper(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home button as "up". */
    public void f(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** The icon shown for the "up" (home) button. */
    public void f(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
