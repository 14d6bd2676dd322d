// Stand-in for a later support library's ContextCompat, under the name that SetupPermissions
// imports (no registry here serves that library); it works as the one in android.support.v4.c.
package android.support.v4.a;

public class a_2 extends android.support.v4.c.n {
}
