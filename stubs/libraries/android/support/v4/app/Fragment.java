// Stand-in for the support library's Fragment (v4) under its full name: the same class as g, whose
// subclasses here override the framework names (onCreateView, onAttach).
package android.support.v4.app;

public class Fragment extends g {
}
