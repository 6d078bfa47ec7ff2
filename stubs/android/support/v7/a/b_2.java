// Stand-in for the Android support library's compat activity (android.support.v7.app.AppCompatActivity,
// obfuscated as b_2), which no registry here serves. Built on the platform Activity and its action bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class b_2 extends Activity {

    /** Makes the toolbar this screen's action bar (the theme has no window action bar). */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by {@link #a(Toolbar)}. */
    public ActionBarWrapper l() {
        return new ActionBarWrapper(getActionBar());
    }
}
