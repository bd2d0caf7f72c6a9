// Stand-in for the support library's FragmentManager (v4), handing on to the framework's.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The fragment with this id, or null. */
    public android.app.Fragment findFragmentById(int id) {
        // Gives a framework fragment, where the library's method gives its own Fragment type.
        return manager.findFragmentById(id);
    }
}
