// Stand-in for a later support library's AppCompatActivity, under the obfuscated name that
// SetupPermissions imports (no registry here serves that library); it works as the one in
// android.support.v7.a, where g() is getSupportActionBar.
package android.support.v7.app;

import android.support.v7.a.a;
import android.support.v7.a.u;

public class c extends u {

    /** getSupportActionBar */
    public a g() {
        return f();
    }
}
