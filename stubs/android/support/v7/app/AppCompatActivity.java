// Stand-in for the Android support library's compat activity (android.support.v7.app.AppCompatActivity),
// which no registry here serves. Built on the platform Activity and its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar this screen's action bar (the theme has no window action bar). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by {@link #setSupportActionBar(Toolbar)}. */
    public ActionBar getSupportActionBar() {
        // Never null here, unlike the library, which returns null when there is no bar.
        return new ActionBar(getActionBar());
    }
}
