// Stand-in for the support library's Fragment (v4), under the short name the app calls, built on
// the framework's android.app.Fragment: each framework callback reaches the short-named override once.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.e;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class g extends android.app.Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    /** Attach. */
    public void a(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Create view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    /** View created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    /** Resume. */
    public void t() {
    }

    @Override
    public void onPause() {
        super.onPause();
        u();
    }

    /** Pause. */
    public void u() {
    }

    @Override
    public void onStop() {
        super.onStop();
        v();
    }

    /** Stop. */
    public void v() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        e();
    }

    /** Detach. */
    public void e() {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return b(item);
    }

    /** Context item selected. */
    public boolean b(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** Permission result. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final Bundle j() {
        return getArguments();
    }

    public final Context l() {
        return getContext();
    }

    public final e n() {
        return (e) getActivity();
    }

    public final Resources o() {
        return getResources();
    }

    public final l q() {
        return new l(getChildFragmentManager());
    }

    public final View s() {
        return getView();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void a(View view) {
        registerForContextMenu(view);
    }
}
