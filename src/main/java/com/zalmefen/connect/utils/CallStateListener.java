/*
 * Watches the phone call state and, each time it becomes idle, schedules CallStateRunnable to
 * start a redemption sync three seconds later.
 */
package com.zalmefen.connect.utils;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Only the idle state acts; the ringing and off-hook states are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                //When Idle after call
                //we sync our redemptions
                new Handler().postDelayed(new CallStateRunnable(this), 3000);
                break;
        }
    }
}
