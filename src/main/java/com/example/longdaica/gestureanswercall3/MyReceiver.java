/*
 * Reacts to phone-state broadcasts. When the state is ringing it starts SmartAnswer and, on
 * Lollipop and later, the notification listener service. When the state is idle it stops
 * SmartAnswer and OutgoingService and turns speakerphone and microphone mute off. Any other state
 * changes nothing here.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    AudioManager audioManager;
    TelephonyManager telephonyManager;
    String lastState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The state extra is compared with the ringing and idle constants, which are static fields
        // read through the instance.
        if (intent.getStringExtra(telephonyManager.EXTRA_STATE).equals(telephonyManager.EXTRA_STATE_RINGING)) {

            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                Intent notificationServiceIntent = new Intent(context, NotificationReceiverService.class);
                context.startService(notificationServiceIntent);
            }

            Intent incommingService = new Intent(context, SmartAnswer.class);
            context.startService(incommingService);
            Log.d("Smart Answer", "START");
        }

        if(intent.getStringExtra(telephonyManager.EXTRA_STATE).equals(telephonyManager.EXTRA_STATE_IDLE)){
            Intent myService = new Intent(context, SmartAnswer.class);
            context.stopService(myService);
            context.stopService(new Intent(context, OutgoingService.class));
            // Resetting audio on idle undoes speaker and mute changes made during the call, such
            // as those OutgoingService applies.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        }
    }

}
