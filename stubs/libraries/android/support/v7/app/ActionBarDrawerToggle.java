// Stand-in for the support library's ActionBarDrawerToggle (v7): the toolbar's navigation button
// opens the drawer when it is closed and closes it when it is open.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openText;
    private final int closeText;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openText = openText;
        this.closeText = closeText;
    }

    /** Syncs the navigation button with the drawer. */
    public void syncState() {
        // A stock framework icon, not the library's drawn open/close indicator.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        onDrawerChanged(drawer.isDrawerOpen(Gravity.START));
        // Clicks are wired here, where the library wires them in its constructor.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    @Override
    public void onDrawerChanged(boolean open) {
        toolbar.setNavigationContentDescription(open ? closeText : openText);
    }
}
