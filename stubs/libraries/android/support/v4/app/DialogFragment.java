// Stand-in for the support library's DialogFragment (v4), built on the framework's.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.e;

public class DialogFragment extends android.app.DialogFragment {

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(l manager, String tag) {
        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    public Dialog c() {
        return getDialog();
    }

    public e n() {
        return (e) getActivity();
    }

    public Context l() {
        return getContext();
    }
}
