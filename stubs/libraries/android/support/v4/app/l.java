// Stand-in for the support library's FragmentManager (v4) under the short name the app calls.
package android.support.v4.app;

public class l extends FragmentManager {

    public l(android.app.FragmentManager manager) {
        super(manager);
    }
}
