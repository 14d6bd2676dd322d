/*
 * An empty NotificationListenerService subclass targeting Lollipop and later, which MyReceiver
 * starts when the phone rings.
 */
package com.example.longdaica.gestureanswercall3;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationReceiverService extends NotificationListenerService {
}
