// Stand-in for the support library's AppCompatActivity, under the obfuscated name that the code
// imports (no registry here serves that library): the Toolbar becomes the framework's action bar.
package android.support.v7.a;

import android.support.v7.widget.Toolbar;

public class u extends android.support.v4.b.w {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a f() {
        return new a(getActionBar());
    }
}
