// Stand-in for the design library's Snackbar: a bar with the text (and the action, when it has a
// listener) at the bottom of the window's content, removed after a while.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout bar;

    private Snackbar(View view, CharSequence text) {
        parent = view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding(24, 24, 24, 24);
        TextView message = new TextView(view.getContext());
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        bar.addView(message);
    }

    /**
     * The duration is ignored: show always removes the bar after 3500 ms, whereas the library
     * times it by the given length.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    /** Sets the action; without a listener there is none. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (listener != null) {
            Button action = new Button(bar.getContext());
            action.setText(text);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    parent.removeView(bar);
                }
            });
            bar.addView(action);
        }
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, 3500);
    }
}
