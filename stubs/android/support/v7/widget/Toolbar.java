// Stand-in for the support library's Toolbar (no registry here serves that library): the
// framework's Toolbar, so that layouts can name it and activities can use it as their action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the support library's Toolbar, this extends the framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
