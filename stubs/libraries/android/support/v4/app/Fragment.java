// Stand-in for the support library's Fragment (v4): the framework's android.app.Fragment, whose
// callbacks and getters have the same names.
package android.support.v4.app;

/**
 * Unlike the library's Fragment, this one is a framework fragment.
 */
public class Fragment extends android.app.Fragment {
}
