// Stand-in for the support library's ActionBar, under the obfuscated name of its package (no
// registry here serves that library): each call hands on to the framework's ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setIcon */
    public void a(int resId) {
        actionBar.setIcon(resId);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setTitle */
    public void b(int resId) {
        actionBar.setTitle(resId);
    }
}
