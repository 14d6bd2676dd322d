/*
 * Receives outgoing-call broadcasts and starts OutgoingService unless the dialled number begins
 * with an asterisk.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OutgoingDetect extends BroadcastReceiver {
    public OutgoingDetect() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing or empty number gives an empty first digit, which is not *, so the service
        // still starts. For example, *123 is skipped and 0123 starts it.
        String outgoingCode = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        String outgoingFirstDigit = (outgoingCode == null || outgoingCode.isEmpty()) ? ""
                : String.valueOf(outgoingCode.charAt(0));
        Log.d("AutoAnswer", outgoingFirstDigit);

        if (!outgoingFirstDigit.equals("*")) {
            Intent outgoingService = new Intent(context, OutgoingService.class);
            context.startService(outgoingService);
            Log.d("OutgoingService", "START");
        }
    }
}
