// Stand-in for the support library's NotificationCompat.Builder, under the obfuscated name that the
// code imports (no registry here serves that library): it hands on to Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.content.Context;

public class bp {
    private final Notification.Builder builder;

    public bp(Context context) {
        builder = new Notification.Builder(context);
    }

    /** setSmallIcon */
    public bp a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setContentTitle */
    public bp a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText */
    public bp b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** build */
    public Notification a() {
        return builder.build();
    }
}
