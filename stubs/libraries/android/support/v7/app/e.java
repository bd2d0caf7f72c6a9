// Stand-in for the support library's AppCompatActivity (v7), under the short name the app calls:
// a framework Activity whose toolbar can be its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.l;
import android.widget.Toolbar;

public class e extends Activity {

    /** The fragment manager. */
    public l f() {
        return new l(getFragmentManager());
    }

    /** The action bar. */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
