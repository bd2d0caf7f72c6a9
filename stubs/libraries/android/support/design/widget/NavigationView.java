// Stand-in for the design library's NavigationView: lists the visible items of the menu that its
// layout names (attribute "menu"), the checked one highlighted, and hands a tapped item to the listener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int menuAttr = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {menuAttr});
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(values.getResourceId(0, 0));
        values.recycle();
        menu = popup.getMenu();
        showItems();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCheckedItem(int id) {
        // An id not in the menu throws here; the library's setCheckedItem does nothing when the
        // item is missing.
        menu.findItem(id).setChecked(true);
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (menu != null && visibility == VISIBLE) {
            showItems();
        }
    }

    private void showItems() {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setTextColor(0xFF212121);
            row.setPadding(32, 24, 32, 24);
            row.setBackgroundColor(item.isChecked() ? 0xFFE0E0E0 : 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The return value is ignored and the tapped item is never checked; in the
                        // library a true return checks a checkable item.
                        listener.onNavigationItemSelected(item);
                    }
                    showItems();
                }
            });
            addView(row);
        }
    }
}
