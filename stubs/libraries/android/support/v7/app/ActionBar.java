// Stand-in for the support library's ActionBar (v7), handing on to the framework's.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(int titleId) {
        bar.setTitle(titleId);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
