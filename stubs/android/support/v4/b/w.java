// Stand-in for the support library's FragmentActivity, under the obfuscated name that the code
// imports (no registry here serves that library): the framework's Activity does all the work.
package android.support.v4.b;

import android.app.Activity;

public class w extends Activity {
}
