// Stand-in for the support library's ContextCompat, under the obfuscated name that the code
// imports (no registry here serves that library): it asks the framework's Context.
package android.support.v4.c;

import android.content.Context;

public class n {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
